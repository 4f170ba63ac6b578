package com.dravetec.ccpa

import android.graphics.Color
import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider

class CcpaStyling(
    private val styling: StyleProvider?,
) : ScreenStyling {
    /**
     * Falls back to black when there is no styling or no "ccpa" screen style.
     */
    override fun getScreenBackgroundColor(): Int = styling?.getScreenStyle("ccpa")?.background ?: Color.BLACK

    companion object
}
