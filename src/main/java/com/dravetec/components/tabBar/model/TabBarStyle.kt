/*
 * Builds a tab bar style from the style values stored under a component key, resolving three of
 * those entries into two selector styles and a dimensions value through the same provider.
 */
package com.dravetec.components.tabBar.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.SelectorStyle

data class TabBarStyle(
    val title: SelectorStyle?,
    val tabSelector: SelectorStyle?,
    val tabDimensions: Dimensions?
) {
    companion object {
        fun create(componentKey: String, stylingManager: StyleProvider): TabBarStyle? {
            // When the provider has no values for the key, the whole style is null rather than a
            // style with empty fields.
            stylingManager.getStyleValues(componentKey)?.let { styleValues ->
                return TabBarStyle(
                    title = stylingManager.getSelectorStyle(styleValues["title"]),
                    tabSelector = stylingManager.getSelectorStyle(styleValues["tab_selector"]),
                    tabDimensions = stylingManager.getDimensions(styleValues["tab_dimen_key"])
                )
            } ?: return null
        }
    }
}
