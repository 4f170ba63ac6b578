/*
 * Reads a toggle card style from the provider entry for styleKey, or "toggle_card" when the key is
 * null. It resolves the title font and card dimensions and keeps the toggle name as a raw string.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle

class ToggleCardStyle(
    val cardTitle: FontStyle?,
    val toggle: String?,
    val cardDimens: Dimensions?
) {
    companion object Factory {
        fun create(styleKey: String?, stylingManager: StyleProvider): ToggleCardStyle? {
            // Returns null when the provider has no values for the key.
            return stylingManager.getStyleValues(styleKey ?: "toggle_card")?.let {
                ToggleCardStyle(
                    cardTitle = stylingManager.getFontStyle(it["card_title"]),
                    toggle = it["toggle"],
                    cardDimens = stylingManager.getDimensions(it["card_dimens_key"])
                )
            }
        }
    }
}
