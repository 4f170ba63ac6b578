/*
 * Builds the caption and selector styles for a menu item from the style map that a StyleProvider
 * holds for a component key. The companion factory returns null when the provider has no map for
 * that key.
 */
package com.dravetec.microapp.video_player.player.components.menu.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

/**
 * Represents a menu item caption and selector style configuration.
 */
data class MenuItemStyle(
    val caption: FontStyle?,
    val selector: SelectorStyle?
) {
    companion object {
        /**
         * These are the keys in the component's style map that hold the names of the caption font
         * style and the selector style.
         */
        private const val CAPTION = "text"
        private const val SELECTOR = "selector"

        fun getStyleOrNull(
            componentKey: String,
            stylingManager: StyleProvider
        ): MenuItemStyle? {
            val componentStyleMap = stylingManager.getStyleValues(componentKey)
            // Any map, even one with missing entries, still gives an object; each field is
            // whatever the provider returns for that entry.
            return if (componentStyleMap != null) {
                MenuItemStyle(
                    caption = stylingManager.getFontStyle(componentStyleMap[CAPTION]),
                    selector = stylingManager.getSelectorStyle(componentStyleMap[SELECTOR])
                )
            } else {
                null
            }
        }
    }
}
