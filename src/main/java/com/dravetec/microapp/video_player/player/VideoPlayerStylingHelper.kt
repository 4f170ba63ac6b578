/*
 * Gives the video player screen its background color from the style provider.
 */
package com.dravetec.microapp.video_player.player

import android.graphics.Color
import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider

class VideoPlayerStylingHelper(private val stylingManager: StyleProvider?) : ScreenStyling {

    override fun getScreenBackgroundColor(): Int {
        // Black is used when the provider is null, when it has no style for this screen, or when
        // that style has no background.
        return stylingManager?.getScreenStyle(SCREEN_NAME)?.background ?: Color.BLACK
    }

    private companion object {
        const val SCREEN_NAME = "video_player"
    }
}
