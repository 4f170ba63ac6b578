package com.dravetec.components.bottom_navigation.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.SelectorStyle

data class BottomNavigationStyle(
    val background: SelectorStyle?,
    val buttonsStyle: SelectorStyle?
) {
    companion object {
        /**
         * Returns null only when no style values exist for componentKey. A missing key still
         * builds a style, passing null to getSelectorStyle.
         */
        fun create(componentKey: String, stylingManager: StyleProvider): BottomNavigationStyle? {
            val importantStyles = stylingManager.getStyleValues(componentKey)
            return importantStyles?.let {
                BottomNavigationStyle(
                    buttonsStyle = stylingManager.getSelectorStyle(importantStyles["bottom_bar_item"]),
                    background = stylingManager.getSelectorStyle(importantStyles["bottom_bar_background"])
                )
            }
        }
    }
}
