package com.dravetec.microapp.collection

import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider

class CollectionStyling(
    private val navigation: StyleProvider?
) : ScreenStyling {

    companion object

    /**
     * Falls back to 0 when there is no provider or no "home" colour style.
     */
    override val screenBackgroundColor: Int
        get() = navigation?.getColorStyle("home")?.background ?: 0

}
