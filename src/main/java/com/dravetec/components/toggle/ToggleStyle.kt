/*
 * Wraps an optional selector style resolved through a StyleProvider.
 */
package com.dravetec.components.toggle

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.SelectorStyle

class ToggleStyle(val selectorStyle: SelectorStyle?) {

    companion object Factory {
        /**
         * A null styleKey becomes "toggle". If the provider has no values for the key, the result
         * is null.
         */
        fun create(styleKey: String?, stylingManager: StyleProvider) =
            stylingManager.getStyleValues(styleKey ?: "toggle")?.run {
                ToggleStyle(
                    selectorStyle = stylingManager.getSelectorStyle(this["selector"])
                )
            }
    }
}
