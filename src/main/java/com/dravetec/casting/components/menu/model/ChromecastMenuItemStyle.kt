/*
 * Builds a menu item's caption and selector styles from the style values registered under a
 * component key. create returns null when the provider has no values for that key; otherwise each
 * style is looked up from its "text" or "selector" entry.
 */
package com.dravetec.casting.components.menu.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

data class ChromecastMenuItemStyle(
    val caption: FontStyle?,
    val selector: SelectorStyle?
) {

    companion object Factory {
        fun create(
            componentKey: String,
            stylingManager: StyleProvider
        ) : ChromecastMenuItemStyle? {
            return stylingManager.getStyleValues(componentKey)?.let { values ->
                ChromecastMenuItemStyle(
                    caption = stylingManager.getFontStyle(values["text"]),
                    selector = stylingManager.getSelectorStyle(values["selector"])
                )
            }
        }
    }
}
