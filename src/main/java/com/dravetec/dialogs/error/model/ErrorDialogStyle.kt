/*
 * Builds the look of an error dialog from the style values that a StyleProvider holds under one
 * component key. Named entries become font styles or dimensions, or are kept as raw keys. create
 * returns null when the provider has no values for the key, so callers can fall back to their
 * layout defaults.
 */
package com.dravetec.dialogs.error.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle

data class ErrorDialogStyle(
    val titleStyle: FontStyle?,
    val messageStyle: FontStyle?,
    val buttonKey: String?,
    val secondButtonKey: String?,
    val backgroundName: String?,
    val helperLink: FontStyle?,
    val iconSize: Dimensions?,
) {
    /**
     * Labels its output ErrorDialogFragmentStyle, which is not this class's own name.
     */
    override fun toString(): String =
        "ErrorDialogFragmentStyle(titleStyle=" + titleStyle + ", messageStyle=" + messageStyle + ", buttonKey=" + buttonKey +
            ", secondButtonKey=" + secondButtonKey + ", backgroundName=" + backgroundName + ", helperLink=" + helperLink +
            ", iconSize=" + iconSize + ")"

    /**
     * Example: a tablet in portrait passes isTablet true and false, so it reads title and message.
     * A phone in either orientation passes false and false and reads title_mobile and
     * message_mobile.
     */
    companion object {
        // Phones (neither flag set) use the *_mobile title and message styles.
        fun create(componentKey: String, stylingManager: StyleProvider, isTablet: Boolean, isTabletLandscape: Boolean): ErrorDialogStyle? = stylingManager.getStyleValues(componentKey)?.let { styles ->
            ErrorDialogStyle(
                titleStyle = stylingManager.getFontStyle(styles[if (!isTablet && !isTabletLandscape) "title_mobile" else "title"]),
                messageStyle = stylingManager.getFontStyle(styles[if (!isTablet && !isTabletLandscape) "message_mobile" else "message"]),
                buttonKey = styles["button"],
                secondButtonKey = styles["second_button"],
                backgroundName = styles["background"],
                helperLink = stylingManager.getFontStyle(styles["helper_link"]),
                iconSize = stylingManager.getDimensions(styles["logo_dimens_key"]),
            )
        }
    }
}
