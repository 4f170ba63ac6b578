package com.dravetec.microapp.genre

import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle

/**
 * Styling functionality for the micro
 */
class GenreStyling(
    private val styling: StyleProvider?
) : ScreenStyling {

    /**
     * Falls back to 0 when there is no style provider or no "genre" screen style.
     */
    override fun getScreenBackgroundColor(): Int {
        return styling?.getScreenStyle("genre")?.background ?: 0
    }

    companion object

    /**
     * Null when styling is absent; otherwise the font style built from the genre title color.
     */
    val genreStyle: FontStyle? get() = styling?.getFontStyle(styling?.getScreenStyle("genre")?.title)
}
