/*
 * Builds an OttTextCardStyle from a provider's style map. It resolves font styles for the primary
 * and secondary items, selector styles for their states and the item divider, dimensions for card
 * and divider spacing, and a focus animation flag. The companion's create does the lookup and
 * yields null when the chosen key has no values.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

/**
 * Style for the OTT text card
 */
data class OttTextCardStyle(
    val primaryItemStyle: FontStyle?,
    val secondaryItemStyle: FontStyle?,
    val primaryItemSelector: SelectorStyle?,
    val secondaryItemSelector: SelectorStyle?,
    val cardSpace: Dimensions?,
    val dividerCardSpace: Dimensions?,
    val itemDivider: SelectorStyle?,
    val allowAnimInFocus: Boolean?,
) {
    companion object {
        fun create(
            styleKey: String?,
            stylingManager: StyleProvider,
        ): OttTextCardStyle? {
            // A null styleKey falls back to "text_card". allowAnimInFocus is never null when built
            // here: a missing entry becomes false, and toBoolean gives true only for "true" in any
            // letter case, so "yes" or "1" give false.
            return stylingManager.getStyleValues(styleKey ?: "text_card")?.let { values ->
                OttTextCardStyle(
                    primaryItemStyle = stylingManager.getFontStyle(values["primary_item"]),
                    secondaryItemStyle = stylingManager.getFontStyle(values["secondary_item"]),
                    primaryItemSelector = stylingManager.getSelectorStyle(values["primary_selector"]),
                    secondaryItemSelector = stylingManager.getSelectorStyle(values["secondary_selector"]),
                    cardSpace = stylingManager.getDimensions(values["card_dimen_space_key"]),
                    dividerCardSpace = stylingManager.getDimensions(values["divider_card_dimen_space_key"]),
                    itemDivider = stylingManager.getSelectorStyle(values["list_item_divider"]),
                    allowAnimInFocus = values["allow_anim_in_focus"]?.toBoolean() ?: false,
                )
            }
        }
    }
}
