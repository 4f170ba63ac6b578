package com.dravetec.microapp.textaction

import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.Gravity

/**
 * A null provider is accepted; every getter then returns null and the background falls back to 0.
 */
class TextActionStyling(
    private val stylingManager: StyleProvider?,
) : ScreenStyling {

    override fun getScreenBackgroundColor(): Int {
        return stylingManager?.getScreenStyle(SCREEN_TAG)?.background ?: 0
    }

    /**
     * The font style is looked up by the screen's title color value, not by a tag of its own.
     */
    fun getActionStyle(): FontStyle? {
        val title = stylingManager?.getScreenStyle(SCREEN_TAG)?.title
        return stylingManager?.getFontStyle(title)
    }

    fun getButtonStyle(): Dimensions? = stylingManager?.getDimensions(BUTTONS_TAG)

    fun getMessageStyle(): Dimensions? = stylingManager?.getDimensions(MESSAGE_TAG)

    fun getTitleStyle(): Dimensions? = stylingManager?.getDimensions(TITLE_TAG)

    /**
     * The tag picks an entry of the texts map; a missing tag passes null on to getFontStyle.
     */
    fun getTextStyle(stylingTag: String): FontStyle? {
        val textStyleMap = stylingManager?.getStyleValues(TEXTS_TAG)
        return textStyleMap?.let {
            stylingManager?.getFontStyle(it[stylingTag])
        }
    }

    /**
     * Returns the screen's title gravity.
     */
    fun getConfig(): Gravity? {
        return stylingManager?.getScreenStyle(SCREEN_TAG)?.titleGravity
    }

    companion object {
        private const val SCREEN_TAG: String = "text-action"
        private const val TITLE_TAG: String = "text_action_title"
        private const val BUTTONS_TAG: String = "text_action_buttons"
        private const val MESSAGE_TAG: String = "text_action_message"
        private const val TEXTS_TAG: String = "text_action_texts"
    }
}
