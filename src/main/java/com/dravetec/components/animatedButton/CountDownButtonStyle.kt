/*
 * Groups the caption font, the button and progress selectors and the button size a countdown
 * button is styled with. create reads the style value map for a component key and resolves its
 * "text", "selector", "progress_selector" and "button_size" entries through the provider,
 * returning null when there is no map for the key; any single entry may still resolve to null.
 */
package com.dravetec.components.animatedButton

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

data class CountDownButtonStyle(
    val caption: FontStyle?,
    val selector: SelectorStyle?,
    val progressSelector: SelectorStyle?,
    val buttonSize: Dimensions?
) {
    companion object {
        fun create(componentKey: String, stylingManager: StyleProvider): CountDownButtonStyle? {
            return stylingManager.getStyleValues(componentKey)?.let {
                CountDownButtonStyle(
                    caption = stylingManager.getFontStyle(it["text"]),
                    selector = stylingManager.getSelectorStyle(it["selector"]),
                    progressSelector = stylingManager.getSelectorStyle(it["progress_selector"]),
                    buttonSize = stylingManager.getDimensions(it["button_size"])
                )
            }
        }
    }
}
