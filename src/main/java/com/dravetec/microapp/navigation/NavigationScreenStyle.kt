/*
 * Supplies the navigation screen's background color from the style provider's "navigation" entry,
 * returning 0 when the provider or that style is absent.
 */
package com.dravetec.microapp.navigation

import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider

internal class NavigationScreenStyle(
    private val styling: StyleProvider?
) : ScreenStyling {
    companion object {
        private const val NAVIGATION_SCREEN_STYLE_KEY = "navigation"
    }

    override fun getScreenBackgroundColor(): Int {
        return styling?.getScreenStyle(NAVIGATION_SCREEN_STYLE_KEY)?.background ?: 0
    }
}
