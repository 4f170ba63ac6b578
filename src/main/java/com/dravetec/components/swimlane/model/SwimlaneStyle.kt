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
            // or kept as the field value. Title and subtitle resolve through getFadeStyle, header,
            // divider and background through getTypographyStyle, and the three dimensions through
            // getComponentStyle.
            return stylingManager.getStyleValues(componentKey)?.let { map ->
                SwimlaneStyle(
                    stylingManager.getFadeStyle(map["title"]),
                    stylingManager.getFadeStyle(map["subtitle"]),
                    stylingManager.getTypographyStyle(map["header"]),
                    map["card_key"],
                    stylingManager.getTypographyStyle(map["list_title_divider"]),
                    stylingManager.getTypographyStyle(map["background"]),
                    map["indicator"],
                    map["indicator_alignment"],
                    stylingManager.getComponentStyle(map["collapsed_list_dimen_key"]),
                    stylingManager.getComponentStyle(map["collapsing_footer_dimen_key"]),
                    stylingManager.getComponentStyle(map["carousel_list_dimen_key"]),
                )
            }
        }
    }
}
