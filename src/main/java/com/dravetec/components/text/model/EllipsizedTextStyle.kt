/*
 * Holds the font style and ellipsis selector style for a text. The factory looks up the values of
 * a named style and resolves their "text_style" and "ellipsis_selector_style" entries through the
 * same provider.
 */
package com.dravetec.components.text.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

data class EllipsizedTextStyle(
    val textStyle: FontStyle?,
    val ellipsisSelectorStyle: SelectorStyle?
) {
    companion object Factory {
        fun create(styleName: String?, stylingManager: StyleProvider): EllipsizedTextStyle? {
            val textStyleValues = styleName?.let { stylingManager.getStyleValues(it) }

            // A null style name or missing values gives null, not a style with both fields empty.
            return textStyleValues?.run {
                EllipsizedTextStyle(
                    stylingManager.getFontStyle(get("text_style")),
                    stylingManager.getSelectorStyle(get("ellipsis_selector_style"))
                )
            }
        }
    }
}
