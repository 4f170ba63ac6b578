package com.dravetec.components.swimlane.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

data class SwimlaneStyle(
    val titleStyle: FontStyle?,
    val subtitleStyle: FontStyle?,
    val headerStyle: SelectorStyle?,
    val cardStyleKey: String?,
    val titleDivider: SelectorStyle?,
    val backgroundStyle: SelectorStyle?,
    val indicatorKey: String?,
    val indicatorAlignment: String?,
    val collapsedListDimensions: Dimensions?,
    val collapsingFooterDimensions: Dimensions?,
    val carouselListDimensions: Dimensions?
) {

    companion object {
        /**
         * This returns null when the provider has no style values for componentKey.
         */
        fun fromComponentKey(
            componentKey: String,
            stylingManager: StyleProvider
        ): SwimlaneStyle? {
            // A key missing from the map yields null, which is handed as is to the provider getter
            // or kept as the field value. Title and subtitle resolve through getFontStyle, header,
            // divider and background through getSelectorStyle, and the three dimensions through
            // getDimensions.
            return stylingManager.getStyleValues(componentKey)?.let { map ->
                SwimlaneStyle(
                    stylingManager.getFontStyle(map["title"]),
                    stylingManager.getFontStyle(map["subtitle"]),
                    stylingManager.getSelectorStyle(map["header"]),
                    map["card_key"],
                    stylingManager.getSelectorStyle(map["list_title_divider"]),
                    stylingManager.getSelectorStyle(map["background"]),
                    map["indicator"],
                    map["indicator_alignment"],
                    stylingManager.getDimensions(map["collapsed_list_dimen_key"]),
                    stylingManager.getDimensions(map["collapsing_footer_dimen_key"]),
                    stylingManager.getDimensions(map["carousel_list_dimen_key"]),
                )
            }
        }
    }
}
