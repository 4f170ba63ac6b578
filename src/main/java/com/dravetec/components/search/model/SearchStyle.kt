/*
 * Resolves a search field's selector, dimensions and padding from the style values stored under a
 * component key. fromStyling returns null only when the provider has no values for that key. Each
 * field is looked up independently, so any of them may still be null.
 */
package com.dravetec.components.search.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.SelectorStyle

data class SearchStyle(
    val selector: SelectorStyle?,
    val dimensions: Dimensions?,
    val padding: Dimensions?
) {
    companion object SearchStyleCompanion {
        fun fromStyling(
            componentKey: String,
            stylingManager: StyleProvider
        ): SearchStyle? {
            return stylingManager.getStyleValues(componentKey)?.let {
                SearchStyle(
                    selector = stylingManager.getSelectorStyle(it["search_selector"]),
                    dimensions = stylingManager.getDimensions(it["search_dimen_key"]),
                    padding = stylingManager.getDimensions(it["search_padding_dimen_key"])
                )
            }
        }
    }
}
