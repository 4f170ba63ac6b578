/*
 * Acts as the TV factory for VideoPlayerUi. Each inflate or create call builds a new Tve
 * implementation from the given parent, inflater or context, and loaderMode is always DEFAULT.
 */
package com.dravetec.microapp.video_player.player.ui.tve

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

class TveVideoPlayerUi : VideoPlayerUi {

    override val loaderMode: VideoPlayerUi.LoaderMode
        get() = VideoPlayerUi.LoaderMode.DEFAULT

    override fun inflateVideoControls(parent: ViewGroup): VideoPlayerUi.VideoControls {
        // TveVideoControls attaches its layout to parent during construction, so each call adds
        // another controls view to parent.
        return TveVideoControls(parent)
    }

    override fun inflateLiveStreamControls(parent: ViewGroup): VideoPlayerUi.LivestreamControls {
        return TveLivestreamControls(parent)
    }

    override fun inflateAdControls(parent: ViewGroup): VideoPlayerUi.AdControls {
        return TveAdControls(parent)
    }

    override fun inflateVideoPlayerComponent(
        inflater: LayoutInflater, group: ViewGroup?
    ): VideoPlayerUi.VideoPlayerComponent {
        return TveVideoPlayerComponent(inflater, group)
    }

    override fun createUpNextControls(context: Context): VideoPlayerUi.UpNextControls {
        // The second argument is fixed to true for every up-next control created here.
        return TveUpNextControls(context, true)
    }

    override fun createRestartResumeOverlay(context: Context): VideoPlayerUi.ResumeRestartOverlay {
        return TveResumeRestartOverlay(context)
    }
}
