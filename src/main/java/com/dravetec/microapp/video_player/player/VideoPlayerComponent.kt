package com.dravetec.microapp.video_player.player

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dravetec.core.routing.model.ScreenNavigation

/**
 * The video player screen: the route "video-player" builds it with the screen's navigation.
 */
class VideoPlayerComponent : Fragment() {

    companion object {
        const val SCREEN_NAVIGATION_KEY = "screen_navigation_key"
        const val DISABLE_RESUME_RESTART_ARG = "disable_resume_restart_arg"

        fun newInstance(navigation: ScreenNavigation): VideoPlayerComponent =
            VideoPlayerComponent().apply {
                arguments = Bundle().apply { putSerializable(SCREEN_NAVIGATION_KEY, navigation) }
            }
    }
}
