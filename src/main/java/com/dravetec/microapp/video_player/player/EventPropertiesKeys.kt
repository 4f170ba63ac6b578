/*
 * Holds the string keys that name properties carried by video player events, such as playhead,
 * seek and ad positions, caption sources and ad pod details.
 */
package com.dravetec.microapp.video_player.player

/**
Keys and names for video events player wrapper
 */
internal class EventPropertiesKeys {
    /**
     * The values are const, so each key is inlined where it is used, and changing a string changes
     * the key that readers of the event properties must look up.
     */
    internal companion object {
        internal const val KEY_PUBLISHED_AT = "published_at"

        const val KEY_DURATION = "duration"
        internal const val KEY_ORIGINAL_PLAYHEAD_POSITION_LONG = "originalPlayheadPositionLong"
        internal const val KEY_PLAYHEAD_POSITION = "playheadPosition"
        internal const val KEY_SEEK_POSITION = "seekPosition"
        internal const val KEY_AD_PROGRESS = "progressBarPlayheadPosition"
        internal const val KEY_SKIP_AD = "skipAd"
        internal const val KEY_AD_MARKERS = "markerList"
        internal const val KEY_CAPTION_SOURCES = "captionSources"
        internal const val KEY_AD_STITCHED_POSITION = "stitchedPosition"

        internal const val KEY_SEEK_POSITION_LONG = "seekPositionLong"

        internal const val KEY_AD_ID = "adId"
        internal const val KEY_AD_POD = "adPod"
        internal const val KEY_AD_VAST_LINEAR = "vastLinear"
    }
}
