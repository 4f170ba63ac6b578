/*
 * Builds a section card's style from one style set, by default "section_card". It resolves the
 * title font, the divider selector and two dimension entries through the provider, and load
 * returns null when that set is not found.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

class SectionCardStyle(
    val cardTitleStyle: FontStyle?,
    val dividerStyle: SelectorStyle?,
    val cardDimens: Dimensions?,
    val cardDividerMargins: Dimensions?
) {
    companion object SectionCardStyleLoader {
        /**
         * This equals CardType.SECTION_CARD.tag. When no style set is given, CardStyle.load for
         * that type and this loader read the same set under different keys.
         */
        private const val SECTION_CARD_STYLESET = "section_card"
        private const val TITLE_STYLE_KEY = "card_title"
        private const val DIVIDER_STYLE_KEY = "divider"
        private const val DIVIDER_MARGINS_KEY = "card_divider_margins_key"
        private const val DIMENS_KEY = "card_dimens_key"
        fun load(
            styleSet: String?,
            stylingManager: StyleProvider
        ): SectionCardStyle? = stylingManager.getStyleValues(styleSet ?: SECTION_CARD_STYLESET)?.run {
            // The arguments are named, so their order need not match the constructor, which
            // declares cardDimens before cardDividerMargins.
            SectionCardStyle(
                cardTitleStyle = stylingManager.getFontStyle(get(TITLE_STYLE_KEY)),
                dividerStyle = stylingManager.getSelectorStyle(get(DIVIDER_STYLE_KEY)),
                cardDividerMargins = stylingManager.getDimensions(get(DIVIDER_MARGINS_KEY)),
                cardDimens = stylingManager.getDimensions(get(DIMENS_KEY))
            )
        }
    }
}
