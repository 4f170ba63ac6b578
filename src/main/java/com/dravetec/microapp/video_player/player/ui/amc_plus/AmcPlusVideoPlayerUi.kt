/*
 * Factory for the AMC Plus player UI: each method builds a new AMC Plus version of one player
 * part, and the caller inflates or attaches it. The style provider given to the constructor is
 * passed on only to the resume/restart overlay; the other parts get just the inflater, parent or
 * context.
 */
package com.dravetec.microapp.video_player.player.ui.amc_plus

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dravetec.core.styling.StyleProvider
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

open class AmcPlusVideoPlayerUi(
    private val stylingManager: StyleProvider,
) : VideoPlayerUi {
    override fun inflateVideoPlayerComponent(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): VideoPlayerUi.VideoPlayerComponent {
        // Returns a new component on each call, so each caller holds its own views and its own
        // listener.
        return AmcPlusVideoPlayerComponent(inflater, parent)
    }

    override fun createRestartResumeOverlay(context: Context): VideoPlayerUi.ResumeRestartOverlay {
        return AmcPlusResumeRestartOverlay(context, stylingManager)
    }

    override fun createUpNextControls(context: Context): VideoPlayerUi.UpNextControls {
        return AmcPlusUpNextControls(context)
    }

    /**
     * Fixed value computed on each read, so the loader always uses the resume/restart mode with
     * this UI.
     */
    override val loaderMode: VideoPlayerUi.LoaderMode
        get() = VideoPlayerUi.LoaderMode.RESUME_RESTART

    override fun inflateAdControls(parent: ViewGroup): VideoPlayerUi.AdControls {
        return AmcPlusAdControls(parent)
    }

    override fun inflateLiveStreamControls(parent: ViewGroup): VideoPlayerUi.LivestreamControls {
        return AmcPlusLivestreamControls(parent)
    }

    override fun inflateVideoControls(parent: ViewGroup): VideoPlayerUi.VideoControls {
        return AmcPlusVideoControls(parent)
    }
}
