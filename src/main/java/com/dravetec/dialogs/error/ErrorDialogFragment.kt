/*
 * Shows an error dialog whose texts, theme, buttons and cancelability come from a Params object
 * that newInstance places in the arguments. onCreate picks the theme and the cancel flag.
 * onViewCreated then fills the texts, applies font colours from an ErrorDialogStyle looked up by
 * stylingTag, and sets up the top, optional bottom and back buttons and the support link. Each of
 * the two main buttons reports under its own request key with an empty Bundle and then dismisses.
 * routeToScreen dismisses and then asks the injected router to open a full screen, while
 * onRouteFailed only dismisses.
 */
package com.dravetec.dialogs.error

import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.dravetec.components.R
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.Messages
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.utils.ExternalViewLauncher
import com.dravetec.di.AppKoinComponent
import com.dravetec.dialogs.error.model.ErrorDialogStyle
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.inject

class ErrorDialogFragment : DialogFragment(), AppKoinComponent {
    /**
     * Koin's inject delegates resolve lazily, so each dependency is looked up the first time this
     * fragment uses it.
     */
    private val stylingManager: StyleProvider by inject()
    private val configModel: RemoteAppConfig by inject()
    private val configManager: LocalAppConfig by inject()
    private val navigationRouter: FragmentRouter by inject()
    private val amcnResources: AmcnResources by inject()

    /**
     * Re-read from the arguments on every access; the !! throws when no Params were stored.
     */
    private val params: Params
        get() = requireArguments().getParcelable(ARG_PARAMS)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme of its own wins over the app default; -1 means none was given.
        val theme = params.themeId.takeIf { it != -1 } ?: params.defaultThemeId
        // Example: themeId -1 with defaultThemeId -1 gives -1, so setStyle is skipped and the
        // dialog keeps its default style. Any positive id is applied without a title bar.
        if (theme > 0) setStyle(STYLE_NO_TITLE, theme)
        // When false, DialogFragment ignores both back presses and touches outside the dialog, and
        // the user can only close it through a button.
        isCancelable = params.isCancelable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.error_dialog_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val params = params
        val title = ViewCompat.requireViewById<TextView>(view, R.id.error_dialog_title)
        val message = ViewCompat.requireViewById<TextView>(view, R.id.error_dialog_message)
        title.text = params.title
        title.visibility = if (params.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The message view is never hidden, because Params requires a non-null message.
        message.text = params.message

        val isTablet = ExternalViewLauncher.isTablet(context)
        // The landscape flag reaches the style only through isTablet && isLandscape, so a phone in
        // landscape still gets the phone styles.
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // A null result (no style values for the tag) keeps the layout's colours, and so does any
        // font colour missing from the style.
        ErrorDialogStyle.create(params.stylingTag, stylingManager, isTablet, isTablet && isLandscape)?.let { style ->
            style.titleStyle?.fontColor?.let { title.setTextColor(it) }
            style.messageStyle?.fontColor?.let { message.setTextColor(it) }
        }

        ViewCompat.requireViewById<Button>(view, R.id.error_dialog_top_button).apply {
            text = params.buttonLabel
            setOnClickListener { onButtonClicked(FIRST_BUTTON_CLICK_REQUEST_KEY) }
            // The top button takes focus unless the params ask for the bottom one.
            if (!params.bottomButtonFocused) requestFocus()
        }
        ViewCompat.requireViewById<Button>(view, R.id.error_dialog_bottom_button).apply {
            visibility = if (params.hasTwoButtons) View.VISIBLE else View.GONE
            text = params.bottomButtonLabel
            setOnClickListener { onButtonClicked(SECOND_BUTTON_CLICK_REQUEST_KEY) }
            // Focus moves to the bottom button only when that button is visible and flagged.
            if (params.hasTwoButtons && params.bottomButtonFocused) requestFocus()
        }
        ViewCompat.requireViewById<Button>(view, R.id.error_dialog_back).apply {
            visibility = if (params.showBackButton) View.VISIBLE else View.GONE
            // Closes the dialog without posting any fragment result, so the host gets no answer.
            setOnClickListener { dismiss() }
        }
        // The support link shows only where the app allows it and the remote config names a page.
        val supportUrl = configModel.supportUrl
        ViewCompat.requireViewById<TextView>(view, R.id.error_dialog_support_link).apply {
            visibility = if (configManager.isShowSupportLinkInDialogs && supportUrl != null) View.VISIBLE else View.GONE
            // The remote text wins, and the bundled string is used only when getTitle returns
            // null.
            text = amcnResources.getTitle(Messages.ERROR_DIALOG_SUPPORT_TEXT)
                ?: getString(R.string.core_error_dialog_support_text)
            setOnClickListener { ExternalViewLauncher.openInExternalApp(android.net.Uri.parse(supportUrl), requireActivity()) }
        }
    }

    /** Tells the host which button closed the dialog, under that button's request key. */
    private fun onButtonClicked(requestKey: String) {
        // The Bundle is empty and the request key alone tells which button was pressed, so a host
        // must listen on both keys.
        setFragmentResult(requestKey, bundleOf())
        dismiss()
    }

    /**
     * Dismisses first and then passes the model's fields to the router as a full-screen request.
     */
    fun routeToScreen(model: NavigationRouteModel) {
        dismiss()
        navigationRouter.openFullScreen(
            screenName = model.microAppType,
            contentUrl = model.endpoint,
            contentId = model.contentId,
            screenDesignType = model.screenDesignType,
            extras = model.extras,
        )
    }

    fun onRouteFailed() {
        dismiss()
    }

    /**
     * What one error dialog shows. The top button takes buttonLabel; the bottom one shows only
     * with hasTwoButtons.
     */
    @Parcelize
    data class Params(
        val defaultThemeId: Int = -1,
        val title: String? = null,
        val message: String,
        val buttonLabel: String,
        val isCancelable: Boolean = true,
        val stylingTag: String,
        val themeId: Int = -1,
        val showBackButton: Boolean = false,
        val hasTwoButtons: Boolean = false,
        val bottomButtonLabel: String? = null,
        val bottomButtonFocused: Boolean = false,
    ) : Parcelable {
        /** Only a dialog that the user cannot dismiss leads on to a screen once it is answered. */
        fun shouldNavigate(): Boolean = !isCancelable
    }

    // Routes to the captured model when the params allow it, otherwise takes the failure path.
    private class RouteResultHandler(
        private val params: Params,
        private val fragment: ErrorDialogFragment,
        private val model: NavigationRouteModel,
    ) : (NavigationRouteModel?) -> Unit {
        /**
         * The routeModel argument is ignored and the model captured at construction is used.
         * Example: params with isCancelable false route to that model, while the default
         * isCancelable true only dismisses.
         */
        override fun invoke(routeModel: NavigationRouteModel?) = if (params.shouldNavigate()) fragment.routeToScreen(model) else fragment.onRouteFailed()
    }

    companion object {
        /**
         * Result keys a host registers listeners under; each arrives with an empty Bundle.
         */
        const val FIRST_BUTTON_CLICK_REQUEST_KEY = "FIRST_BUTTON_CLICK_REQUEST_KEY"
        const val SECOND_BUTTON_CLICK_REQUEST_KEY = "SECOND_BUTTON_CLICK_REQUEST_KEY"
        private const val ARG_PARAMS = "params"

        /**
         * Builds the fragment with its Params in the arguments, which is the shape the params
         * getter expects.
         */
        fun newInstance(params: ErrorDialogFragment.Params): ErrorDialogFragment =
            ErrorDialogFragment().apply { arguments = bundleOf(ARG_PARAMS to params) }
    }
}
