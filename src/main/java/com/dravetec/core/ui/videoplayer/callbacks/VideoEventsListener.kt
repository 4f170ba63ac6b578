package com.dravetec.core.ui.videoplayer.callbacks

import com.google.android.exoplayer2.source.BehindLiveWindowException

/**
 * What a VideoPlayer reports of its playback. The states that a listener leaves alone do nothing.
 */
interface VideoEventsListener {
    fun onStateBuffering() {}

    fun onStateReady() {}

    fun onStatePlaying()

    fun onStatePaused()

    fun onVideoEnded()

    fun onBehindLiveWindow(exception: BehindLiveWindowException) {}

    fun onVideoError(message: String?) {}

    fun onPositionChanged(position: Long) {}
}
