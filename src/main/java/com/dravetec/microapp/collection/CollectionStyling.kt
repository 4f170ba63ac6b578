package com.dravetec.microapp.collection

import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider

class CollectionStyling(
    private val navigation: StyleProvider?
) : ScreenStyling {

    /**
     * Falls back to 0 when there is no provider or no "home" screen style.
     */
    override fun getScreenBackgroundColor(): Int = navigation?.getScreenStyle("home")?.background ?: 0

    companion object
}
