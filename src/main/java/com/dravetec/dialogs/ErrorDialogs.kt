/*
 * Builds ErrorDialogFragment.Params for four kinds of error dialog and shows each one through the
 * shared showDialog. The helpers differ only in which Params fields they set: whether the dialog
 * can be cancelled, a title, a back button and a second button. Every helper passes the same
 * defaultThemeId and falls back to the "error_modal" styling tag. showDialog is public, so a
 * caller needing another mix of fields can build Params itself and call it directly.
 */
package com.dravetec.dialogs

import androidx.fragment.app.FragmentManager
import com.dravetec.di.AppKoinComponent
import com.dravetec.dialogs.error.ErrorDialogFragment

object ErrorDialogs : AppKoinComponent {
    /**
     * The app sets no theme of its own for error dialogs: -1 (none, as in ErrorDialogFragment.Params)
     * leaves each dialog the dialog theme of its host, unless a helper is given a themeId.
     */
    val defaultThemeId = -1
    /**
     * Used as the stylingTag by every helper whose caller gives no styleTag.
     */
    private val defaultStyleTag = "error_modal"

    /**
     * Error dialog that can't be cancelled.
     */
    fun showNonDismissibleErrorDialog(
        fragmentManager: FragmentManager,
        message: String,
        buttonLabel: String,
        styleTag: String = defaultStyleTag,
        themeId: Int = -1,
    ) {
        showDialog(
            fragmentManager,
            ErrorDialogFragment.Params(
                defaultThemeId = defaultThemeId,
                message = message,
                buttonLabel = buttonLabel,
                isCancelable = false,
                stylingTag = styleTag,
                themeId = themeId,
            ),
        )
    }

    /**
     * Cancel-able error dialog.
     */
    fun showErrorDialog(
        fragmentManager: FragmentManager,
        message: String,
        buttonLabel: String,
        styleTag: String = defaultStyleTag,
        themeId: Int = -1,
    ) {
        // Same Params as the non-dismissible variant except that isCancelable is true.
        showDialog(
            fragmentManager,
            ErrorDialogFragment.Params(
                defaultThemeId = defaultThemeId,
                message = message,
                buttonLabel = buttonLabel,
                isCancelable = true,
                stylingTag = styleTag,
                themeId = themeId,
            ),
        )
    }

    /**
     * Cancel-able error dialog with a title and optional back button.
     */
    fun showErrorDialogWithTitle(
        fragmentManager: FragmentManager,
        title: String? = null,
        message: String,
        buttonLabel: String,
        styleTag: String = defaultStyleTag,
        themeId: Int = -1,
        showBackButton: Boolean = false,
    ) {
        showDialog(
            fragmentManager,
            ErrorDialogFragment.Params(
                defaultThemeId = defaultThemeId,
                title = title,
                message = message,
                buttonLabel = buttonLabel,
                isCancelable = true,
                stylingTag = styleTag,
                themeId = themeId,
                showBackButton = showBackButton
            ),
        )
    }

    /**
     * Cancel-able error dialog with two buttons.
     */
    fun showTwoButtonErrorDialog(
        fragmentManager: FragmentManager,
        title: String? = null,
        message: String,
        topButtonLabel: String,
        bottomButtonLabel: String,
        styleTag: String = defaultStyleTag,
        themeId: Int = -1,
        showBackButton: Boolean = false,
    ) {
        // topButtonLabel goes into the same buttonLabel field that the one-button helpers use,
        // while hasTwoButtons and bottomButtonLabel add the second button.
        showDialog(
            fragmentManager,
            ErrorDialogFragment.Params(
                defaultThemeId = defaultThemeId,
                title = title,
                message = message,
                buttonLabel = topButtonLabel,
                isCancelable = true,
                stylingTag = styleTag,
                themeId = themeId,
                showBackButton = showBackButton,
                hasTwoButtons = true,
                bottomButtonLabel = bottomButtonLabel,
                bottomButtonFocused = false,
            ),
        )
    }

    fun showDialog(fragmentManager: FragmentManager, params: ErrorDialogFragment.Params) {
        // Once state is saved, for example after onSaveInstanceState, DialogFragment.show commits
        // a transaction that throws IllegalStateException. Here the dialog is skipped instead, and
        // the caller gets no sign that nothing was shown.
        if (!fragmentManager.isStateSaved) {
            // All error dialogs share this tag, so findFragmentByTag with it finds one of them.
            // Showing again adds another fragment rather than replacing the first.
            ErrorDialogFragment.newInstance(params)
                .show(fragmentManager, "AMCN_ERROR_DIALOG_TAG")
        }
    }
}
