package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

/**
 * Every field is nullable because each one is looked up separately, so a style entry may supply
 * only some of them.
 */
data class OptionsCardStyle(
    val captionStyle: FontStyle?,
    val dimensions: Dimensions?,
    val dimensionsCaption: Dimensions?,
    val dimensionsIconRight: Dimensions?,
    val dimensionsIcon: Dimensions?,
    val primaryTitle: FontStyle?,
    val background: SelectorStyle?
) {
    companion object {
        fun create(
            styleKey: String?,
            stylingManager: StyleProvider,
        ): OptionsCardStyle? {
            // A null key falls back to "option_card". Null is returned when that key has no style
            // values. Only "primary_title" skips getFontStyle when its value is absent; "caption"
            // passes a possibly null value straight through.
            return stylingManager.getStyleValues(styleKey ?: "option_card")?.let { values ->
                OptionsCardStyle(
                    captionStyle = stylingManager.getFontStyle(values["caption"]),
                    dimensions = stylingManager.getDimensions(values["dimensions"]),
                    dimensionsIcon = stylingManager.getDimensions(values["dimensions_icon"]),
                    dimensionsIconRight = stylingManager.getDimensions(values["dimensions_icon_right"]),
                    dimensionsCaption = stylingManager.getDimensions(values["dimensions_caption"]),
                    primaryTitle = values["primary_title"]?.let { stylingManager.getFontStyle(it) },
                    background = stylingManager.getSelectorStyle(values["background"]),
                )
            }
        }
    }
}
