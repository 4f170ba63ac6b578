/*
 * Supplies the category screen's title font and background colour from an optional StyleProvider.
 */
package com.dravetec.microapp.category

import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle

class CategoryStyleProvider(
    private val styling: StyleProvider?
) : ScreenStyling {

    /**
     * Looks the font up by the font_name entry of the page_title style values.
     */
    val pageTitleStyle: FontStyle?
            get() = styling?.getFontStyle(styling.getStyleValues("page_title")?.get("font_name"))

    override fun getScreenBackgroundColor(): Int = styling?.getScreenStyle("category")?.background ?: 0
}
