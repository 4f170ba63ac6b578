package com.dravetec.data.styling

import com.dravetec.core.styling.MutableStyleProvider
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.ScreenStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

/**
 * Forwards lookups to the wrapped provider. A null key returns null here without calling the
 * provider, except in getFadeStyle.
 */
class StylingDelegate(val styleProvider: MutableStyleProvider) : StyleProvider {
    override fun getComponentStyle(key: String?): Dimensions? {
        return key?.let { styleProvider.getComponentStyle(it) }
    }

    override fun getColorStyle(key: String?): ScreenStyle? {
        return key?.let { styleProvider.getColorStyle(it) }
    }

    override fun getTypographyStyle(key: String?): SelectorStyle? {
        return key?.let { styleProvider.getTypographyStyle(it) }
    }

    /**
     * The key is passed through even when null, so the wrapped provider handles a null key itself.
     */
    override fun getFadeStyle(key: String?): FontStyle = styleProvider.getFadeStyle(key)
    override fun getStyleValues(key: String): Map<String, String>? = styleProvider.getStyleValues(key)
}
