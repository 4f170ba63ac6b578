/*
 * Exposes a MutableStyleProvider through the StyleProvider interface, forwarding each lookup to it
 * and holding no state besides that one reference.
 */
package com.dravetec.data.styling

import com.dravetec.core.styling.MutableStyleProvider
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.ScreenStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

/**
 * Forwards lookups to the wrapped provider. A null key returns null here without calling the
 * provider, except in getFontStyle.
 */
class StylingDelegate(val styleProvider: MutableStyleProvider) : StyleProvider {
    override fun getDimensions(key: String?): Dimensions? {
        return key?.let { styleProvider.getDimensions(it) }
    }

    override fun getScreenStyle(key: String?): ScreenStyle? {
        return key?.let { styleProvider.getScreenStyle(it) }
    }

    override fun getSelectorStyle(key: String?): SelectorStyle? {
        // The let narrows the key to a non-null String, which the wrapped getSelectorStyle
        // requires.
        return key?.let { styleProvider.getSelectorStyle(it) }
    }

    /**
     * A null key goes through unchanged, so the wrapped provider decides what it yields.
     */
    override fun getFontStyle(key: String?): FontStyle = styleProvider.getFontStyle(key)
    override fun getStyleValues(key: String): Map<String, String>? = styleProvider.getStyleValues(key)
}
