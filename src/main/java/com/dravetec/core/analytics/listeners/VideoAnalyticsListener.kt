package com.dravetec.core.analytics.listeners

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.upstream.BandwidthMeter

/**
 * Video analytics that follow a player: they are handed the player once it is created, and the
 * bitrate of each video load.
 */
interface VideoAnalyticsListener {
    fun onPlayerInitialized(player: ExoPlayer?, bandwidthMeter: BandwidthMeter?)

    fun setBitrate(bitrate: Int)

    /** Whether the viewer chose the next video or the countdown ran out. */
    enum class AutoAdvanceEventType { active, passive }
}
