package com.dravetec.microapp.settings

import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider

/**
 * Styling for the settings screen
 */
class SettingsStyling(
    private val styling: StyleProvider?,
    private var screen: String = "settings"
) : ScreenStyling {

    companion object

    /**
     * Returns null when no StyleProvider was given.
     */
    fun getStyleForTag(tag: String) = styling?.getSelectorStyle(tag)

    /**
     * Falls back to 0 when there is no provider or no screen style for the screen, which defaults
     * to "settings".
     */
    override fun getScreenBackgroundColor() =
        styling?.getScreenStyle(screen)?.background ?: 0
}
