/*
 * Builds an IndicatorStyle from the style values that a StyleProvider holds for a component key,
 * resolving each referenced entry through the same provider.
 */
package com.dravetec.components.indicator.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.SelectorStyle

data class IndicatorStyle(
    val selectorStyle: SelectorStyle?,
    val dimensions: Dimensions?,
    val dotDimensions: Dimensions?,
) {
    companion object IndicatorStyleFactory {
        fun create(
            componentKey: String,
            stylingManager: StyleProvider,
        ): IndicatorStyle? {
            // Returns null when there are no style values for the key; otherwise the selector,
            // space_key and dot_space_key entries each resolve one field.
            return stylingManager.getStyleValues(
                componentKey,
            )?.let {
                IndicatorStyle(
                    selectorStyle = stylingManager.getSelectorStyle(it["selector"]),
                    dimensions = stylingManager.getDimensions(it["space_key"]),
                    dotDimensions = stylingManager.getDimensions(it["dot_space_key"]),
                )
            }
        }
    }
}
