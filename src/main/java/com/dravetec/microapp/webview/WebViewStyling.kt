/*
 * Looks up the "browser" screen style from an optional style provider on every access and exposes
 * its dimensions and background color from it.
 */
package com.dravetec.microapp.webview

import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions

class WebViewStyling(private val styling: StyleProvider?) : ScreenStyling {
    val browserStyle: Dimensions?
        get() {
            val colorStyles = styling?.getScreenStyle("browser")
            return styling?.getDimensions(colorStyles?.screenDimens)
        }

    override fun getScreenBackgroundColor(): Int {
        // Falls back to 0 when the provider or its browser style is absent.
        return styling?.getScreenStyle("browser")?.background ?: 0
    }

    companion object
}
