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
         * builds a style, passing null to getTypographyStyle.
         */
        fun create(componentKey: String, stylingManager: StyleProvider): BottomNavigationStyle? {
            val importantStyles = stylingManager.getStyleValues(componentKey)
            return importantStyles?.let {
                BottomNavigationStyle(
                    buttonsStyle = stylingManager.getTypographyStyle(importantStyles["bottom_bar_item"]),
                    background = stylingManager.getTypographyStyle(importantStyles["bottom_bar_background"])
                )
            }
        }
    }
}
