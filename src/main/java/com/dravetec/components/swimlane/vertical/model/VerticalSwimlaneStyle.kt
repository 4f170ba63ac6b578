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
         * Returns null when componentKey has no style values; otherwise a style is always built,
         * though any field may still be null.
         */
        fun create(componentKey: String, stylingManager: StyleProvider): VerticalSwimlaneStyle? {
            val styleValues = stylingManager.getStyleValues(componentKey)
            return styleValues?.run {
                // Arguments are positional, so the key order must follow the constructor's
                // parameter order; swapping two lines of the same type still compiles but crosses
                // styles.
                VerticalSwimlaneStyle(
                    stylingManager.getFadeStyle(this["primary_item"]),
                    stylingManager.getFadeStyle(this["secondary_item"]),
                    stylingManager.getTypographyStyle(this["primary_selector"]),
                    stylingManager.getTypographyStyle(this["secondary_selector"]),
                    stylingManager.getComponentStyle(this["card_dimen_space_key"]),
                    stylingManager.getComponentStyle(this["list_dimen_space_key"]),
                    stylingManager.getComponentStyle(this["divider_dimen_space_key"]),
                    stylingManager.getComponentStyle(this["divider_card_dimen_space_key"]),
                    stylingManager.getTypographyStyle(this["list_title_divider"]),
                    stylingManager.getTypographyStyle(this["list_item_divider"]),
                    stylingManager.getComponentStyle(this["margin_dimen_space_key"]),

                )
            }
        }
    }
}
