/*
 * Implements every AdsPlayer call as doing nothing, so a caller can hold a player that ignores
 * targeting, view attachment, ad loading and playback control.
 */
package com.dravetec.core.ads

import android.view.ViewGroup
import android.webkit.WebView

/**
 * No-op [AdsPlayer] implementation.
 */
internal class NoOpAdsPlaybackListener : AdsPlayer {
    override fun setAdTargeting(key: String?, value: String?, extras: String?) = Unit
    override fun updatePlaybackState(playbackState: PlaybackState, contentPlayheadTimeMs: Double) = Unit
    override fun attachAdView(
        adContainer: WebView?,
        playerContainer: ViewGroup?,
        callback: AdsPlayer.AdCallback?,
    ) = Unit
    override fun loadAdUrl(creativeUrl: String) = Unit
    override fun start() = Unit
    override fun stop() = Unit
    /**
     * Always reports not playing, because nothing here ever loads or starts an ad.
     */
    override fun isPlaying():Boolean = false
    override fun release() = Unit
}
