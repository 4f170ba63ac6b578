package com.dravetec.components.button.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

/**
 * Button specific styles.
 *
 * @property caption is the style of the caption.
 * @property selector is the style of the selector.
 * @property buttonSize is the size of the Button.
 */
data class ButtonStyle(
    val caption: FontStyle?,
    val selector: SelectorStyle?,
    val buttonSize: Dimensions?
) {
    companion object {
        /**
         * Returns null only when the key has no style values. Otherwise each field comes from the
         * "text", "selector" and "button_size" entries.
         */
        fun create(componentKey: String, stylingManager: StyleProvider): ButtonStyle? {
            val map = stylingManager.getStyleValues(componentKey) ?: return null

            return ButtonStyle(
                caption = stylingManager.getFontStyle(map["text"]),
                selector = stylingManager.getSelectorStyle(map["selector"]),
                buttonSize = stylingManager.getDimensions(map["button_size"])
            )
        }
    }
}
