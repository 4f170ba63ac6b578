/*
 * Resolves the two title fonts of a review text card, with a tablet-specific key for the first
 * title.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle

/**
 * Both fields default to null, so an instance can be built without a provider.
 */
data class ReviewTextCardStyle(
    val cardTitle1Style: FontStyle? = null,
    val cardTitle2Style: FontStyle? = null
) {
    companion object ReviewTextCardStyleLoader {
        private const val REVIEW_TEXT_CARD_KEY = "review_text_card"
        private const val CARD_TITLE_KEY = "card_title1"
        private const val CARD_TITLE2_KEY = "card_title2"
        private const val CARD_TITLE_KEY_TABLET = "card_title1_tablet"
        /**
         * Returns null when the style set, by default "review_text_card", is not found; keys
         * missing from a found set are still passed to getFontStyle.
         */
        fun load(
            styleSet: String?,
            stylingManager: StyleProvider,
            isTablet: Boolean
        ): ReviewTextCardStyle? = stylingManager.getStyleValues(styleSet ?: REVIEW_TEXT_CARD_KEY)?.run {
            // On tablets only the first title changes key, to "card_title1_tablet"; the second
            // always reads "card_title2". If the tablet key is missing, there is no fallback to
            // "card_title1".
            var titleStyle = CARD_TITLE_KEY
            if (isTablet) {
                titleStyle = CARD_TITLE_KEY_TABLET
            }
            ReviewTextCardStyle(
                stylingManager.getFontStyle(get(titleStyle)),
                stylingManager.getFontStyle(get(CARD_TITLE2_KEY)),
            )
        }
    }
}
