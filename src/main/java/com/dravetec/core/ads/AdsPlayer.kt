package com.dravetec.core.ads

import android.view.ViewGroup
import android.webkit.WebView

/**
 * Plays the interactive ads of a video beside its content, in a web view over the player.
 */
interface AdsPlayer {
    fun setAdTargeting(key: String?, value: String?, extras: String?)

    fun updatePlaybackState(playbackState: PlaybackState, contentPlayheadTimeMs: Double)

    fun attachAdView(adContainer: WebView?, playerContainer: ViewGroup?, callback: AdCallback?)

    fun loadAdUrl(creativeUrl: String)

    fun start()

    fun stop()

    fun isPlaying(): Boolean

    fun release()

    /**
     * How an ad asks the content player to make room for it.
     */
    interface AdCallback {
        fun pausePlayback()

        fun pausePlaybackAndHideVideoView()

        fun resumePlayback()
    }
}
