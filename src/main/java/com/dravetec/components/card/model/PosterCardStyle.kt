/*
 * Maps a provider's poster card values into four parts: selector styles for card focus and the
 * text background, a padding dimension for that background, and a title font style.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

/**
 * Every field defaults to null, so PosterCardStyle() yields an empty style without any provider
 * lookup.
 */
data class PosterCardStyle(
    val cardSelectorStyle: SelectorStyle? = null,
    val textBackgroundStyle: SelectorStyle? = null,
    val textBackgroundPaddingStyle: Dimensions? = null,
    val titleStyle: FontStyle? = null,
) {
    companion object {
        fun create(
            styleKey: String?,
            stylingManager: StyleProvider,
        ): PosterCardStyle? {
            // A null styleKey falls back to "poster_card", and null results when that key has no
            // values.
            return stylingManager.getStyleValues(styleKey ?: "poster_card")?.let { values ->
                PosterCardStyle(
                    cardSelectorStyle = stylingManager.getSelectorStyle(values["focus_selector"]),
                    titleStyle = stylingManager.getFontStyle(values["title"]),
                    textBackgroundStyle = stylingManager.getSelectorStyle(values["text_background"]),
                    textBackgroundPaddingStyle = stylingManager.getDimensions(values["text_background_padding"]),
                )
            }
        }
    }
}
