/*
 * Builds a button card's style from a style set named by the caller or, by default, "button_card".
 * load returns null when the provider finds no such set. It resolves the title font and spacing
 * through the provider and keeps the button key as raw text.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.Space

class ButtonCardStyle(
    val cardTitleStyle: FontStyle?,
    val buttonKey: String?,
    val buttonSpacingStyle: Space?
) {
    companion object ButtonCardStyleLoader {
        private const val BUTTON_CARD_KEY = "button_card"
        private const val CARD_TITLE_KEY = "card_title"
        private const val BUTTON_KEY = "button"
        private const val SPACING_KEY = "button_spacing"
        fun load(
            styleSet: String?,
            stylingManager: StyleProvider
        ): ButtonCardStyle? = stylingManager.getStyleValues(styleSet ?: BUTTON_CARD_KEY)?.run {
            // Inside run, get reads from the found style values, not from the provider.
            ButtonCardStyle(
                stylingManager.getFontStyle(get(CARD_TITLE_KEY)),
                get(BUTTON_KEY),
                stylingManager.getDimensions(get(SPACING_KEY))?.tv
            )
        }
    }
}
