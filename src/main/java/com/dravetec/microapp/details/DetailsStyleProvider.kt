package com.dravetec.microapp.details

import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle

class DetailsStyleProvider(styling: StyleProvider?) : ScreenStyling {

    companion object

    private val styling: StyleProvider?

    init {
        this.styling = styling
    }

    override fun getScreenBackgroundColor(): Int {
        // Falls back to 0 when there is no provider or it has no "details" screen style.
        return styling?.getScreenStyle("details")?.background ?: 0
    }

    /**
     * The tag's "font_name" value picks the style; null when no provider is set.
     */
    fun findFontEntity(tag: String): FontStyle? {
        val fontEntityName = styling?.getStyleValues(tag)?.get("font_name")
        return styling?.getFontStyle(fontEntityName)
    }
}
