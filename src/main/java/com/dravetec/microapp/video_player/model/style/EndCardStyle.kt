/*
 * Reads the end card's title and subtitle font styles from a provider's values for one component
 * key.
 */
package com.dravetec.microapp.video_player.model.style

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle

data class EndCardStyle(
    val endCardTitleStyle: FontStyle?,
    val endCardSubtitleStyle: FontStyle?
) {
    companion object {
        private const val TITLE = "end_card_title"
        private const val SUBTITLE = "end_card_subtitle"

        /**
         * Returns null only when the provider has no values for componentKey; absent entries are
         * still passed to getFontStyle.
         */
        fun getStyleOrNull(componentKey: String, stylingManager: StyleProvider): EndCardStyle? {
            return stylingManager.getStyleValues(componentKey)?.let {
                EndCardStyle(
                    endCardTitleStyle = stylingManager.getFontStyle(it[TITLE]),
                    endCardSubtitleStyle = stylingManager.getFontStyle(it[SUBTITLE])
                )
            }
        }
    }
}
