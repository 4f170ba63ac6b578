package com.dravetec.microapp.livetv

import android.graphics.Color
import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider

class LiveTvStyling(private val styling: StyleProvider?) : ScreenStyling {
    override fun getScreenBackgroundColor(): Int {
        // A null provider or a missing "live_tv" screen style both fall back to a transparent
        // background.
        val screen = styling?.getScreenStyle(STYLE_SCREEN_LIVETV)
        return screen?.background ?: Color.TRANSPARENT
    }

    companion object {
        private const val STYLE_SCREEN_LIVETV = "live_tv"
    }
}
