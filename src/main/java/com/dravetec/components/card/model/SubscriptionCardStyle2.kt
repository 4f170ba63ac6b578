/*
 * Builds a SubscriptionCardStyle2 from a provider's style map. It holds three font styles for
 * title, subtitle and description, a raw button string, a divider selector style, and two spacings
 * taken from resolved dimensions.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.core.styling.model.entity.Space

class SubscriptionCardStyle2(
    val cardTitle: FontStyle?,
    val subtitle: FontStyle?,
    val description: FontStyle?,
    val button: String?,
    val listItemDivider: SelectorStyle?,
    val cardSpacing: Space?,
    val textSpacing: Space?
) {
    companion object {
        fun create(
            styleKey: String?,
            stylingManager: StyleProvider,
        ): SubscriptionCardStyle2? {
            // A null styleKey falls back to "subscription_card". cardSpacing and textSpacing keep
            // only the tv Space of each resolved Dimensions, and each is null when getDimensions
            // yields null.
            return stylingManager.getStyleValues(styleKey ?: "subscription_card")?.let { values ->
                SubscriptionCardStyle2(
                    cardTitle = stylingManager.getFontStyle(values["card_title"]),
                    subtitle = stylingManager.getFontStyle(values["subtitle"]),
                    description = stylingManager.getFontStyle(values["description"]),
                    button = values["button"],
                    listItemDivider = stylingManager.getSelectorStyle(values["list_item_divider"]),
                    cardSpacing = stylingManager.getDimensions(values["card_spacing"])?.tv,
                    textSpacing = stylingManager.getDimensions(values["text_spacing"])?.tv,
                )
            }
        }
    }
}
