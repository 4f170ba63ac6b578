/*
 * Builds a square card style from the provider entry named by styleKey, or "square_card" when the
 * key is null. It resolves three font styles and two selector styles, and keeps the top-left badge
 * name as a raw string.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

class SquareCardStyle(
    val titleStyle: FontStyle,
    val subtitleStyle: FontStyle,
    val bottomTitleStyle: FontStyle,
    val topLeftBadgeKey: String?,
    val cardBackgroundColor: SelectorStyle?,
    val focusSelector: SelectorStyle?
) {
    companion object Factory {
        fun create(styleKey: String?, stylingManager: StyleProvider): SquareCardStyle? {
            // If the provider returns no values for the key, no style is built and create returns
            // null.
            return stylingManager.getStyleValues(styleKey ?: "square_card")?.let {
                // The background color and focus selector may be null when their names are missing
                // or unresolved.
                SquareCardStyle(
                    titleStyle = stylingManager.getFontStyle(it["title"]),
                    subtitleStyle = stylingManager.getFontStyle(it["subtitle"]),
                    bottomTitleStyle = stylingManager.getFontStyle(it["bottom_title"]),
                    topLeftBadgeKey = it["top_left_badge_key"],
                    cardBackgroundColor = stylingManager.getSelectorStyle(it["card_background_color"]),
                    focusSelector = stylingManager.getSelectorStyle(it["focus_selector"])
                )
            }
        }
    }
}
