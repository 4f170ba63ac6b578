/*
 * Turns the style entries registered under a component key into a typed style record for the
 * vertical swimlane. The companion's create asks the StyleProvider for that key's values. It then
 * resolves each named entry through the matching provider lookup: font style, selector style or
 * dimensions. Every field is nullable, so callers must cope with entries that did not resolve.
 */
package com.dravetec.components.swimlane.vertical.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

data class VerticalSwimlaneStyle(
    val primaryItemStyle: FontStyle?,
    val secondaryItemStyle: FontStyle?,
    val primaryItemSelector: SelectorStyle?,
    val secondaryItemSelector: SelectorStyle?,
    val cardSpace: Dimensions?,
    val listSpace: Dimensions?,
    val dividerSpace: Dimensions?,
    val dividerCardSpace: Dimensions?,
    val titleDivider: SelectorStyle?,
    val itemDivider: SelectorStyle?,
    val headerMarginDimens: Dimensions?
) {
    companion object {
        /**
         * Returns null only when getStyleValues yields null for componentKey. Otherwise it builds
         * a record even when single lookups return null.
         */
        fun create(componentKey: String, stylingManager: StyleProvider): VerticalSwimlaneStyle? {
            val styleValues = stylingManager.getStyleValues(componentKey)
            return styleValues?.run {
                // The arguments are positional, so their order must follow the constructor. For
                // example, swapping the card and list Dimensions keys would still compile but
                // would put each spacing in the wrong field.
                VerticalSwimlaneStyle(
                    stylingManager.getFontStyle(this["primary_item"]),
                    stylingManager.getFontStyle(this["secondary_item"]),
                    stylingManager.getSelectorStyle(this["primary_selector"]),
                    stylingManager.getSelectorStyle(this["secondary_selector"]),
                    stylingManager.getDimensions(this["card_dimen_space_key"]),
                    stylingManager.getDimensions(this["list_dimen_space_key"]),
                    stylingManager.getDimensions(this["divider_dimen_space_key"]),
                    stylingManager.getDimensions(this["divider_card_dimen_space_key"]),
                    stylingManager.getSelectorStyle(this["list_title_divider"]),
                    stylingManager.getSelectorStyle(this["list_item_divider"]),
                    stylingManager.getDimensions(this["margin_dimen_space_key"]),

                )
            }
        }
    }
}
