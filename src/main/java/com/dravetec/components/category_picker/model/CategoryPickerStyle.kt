/*
 * Builds a picker's style from the style provider's values for a component key. Each part is
 * fetched under a fixed key: header, item_text, selector, item_selector, and space_key for
 * dimensions.
 */
package com.dravetec.components.category_picker.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.SelectorStyle

data class CategoryPickerStyle(val header: SelectorStyle?,
                               val itemText: SelectorStyle?,
                               val selector: SelectorStyle?,
                               val itemSelector: SelectorStyle?,
                               val dimensions: Dimensions?) {

    companion object Factory {
        fun create(componentKey: String, stylingManager: StyleProvider): CategoryPickerStyle? {
            // When the provider has no values for the key, create returns null instead of a style
            // with empty fields.
            return stylingManager.getStyleValues(componentKey)?.let {

                val headerStyle = stylingManager.getSelectorStyle(it["header"])
                val itemTextStyle = stylingManager.getSelectorStyle(it["item_text"])
                val itemSelectorStyle = stylingManager.getSelectorStyle(it["item_selector"])
                val selector = stylingManager.getSelectorStyle(it["selector"])
                val dimensions = stylingManager.getDimensions(it["space_key"])
                // Arguments follow the constructor's order, so selector comes before itemSelector
                // even though it is looked up after it.
                CategoryPickerStyle(headerStyle, itemTextStyle, selector, itemSelectorStyle, dimensions)
            }
        }

    }

}
