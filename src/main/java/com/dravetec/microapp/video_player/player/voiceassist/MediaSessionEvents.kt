/*
 * String event types that carry media-session commands out to the player and carry playback state
 * and metadata back in, through a Brightcove EventEmitter.
 */
package com.dravetec.microapp.video_player.player.voiceassist

class MediaSessionEvents {
    companion object {
        const val PLAY = "mediaSessionPlay"
        const val PAUSE = "mediaSessionPause"
        const val STOP = "mediaSessionStop"
        const val FAST_FORWARD = "mediaSessionFastForward"
        const val REWIND = "mediaSessionRewind"
        const val SKIP_TO_NEXT = "mediaSessionSkipToNext"
        const val SET_METADATA = "mediaSessionSetMetadata"
        /**
         * Senders of this event must fill every PropertiesKeys state field, because the controller
         * casts each one without a check.
         */
        const val NEW_STATE = "mediaSessionNewState"
        const val SEEK_TO = "mediaSessionSeekTo"
    }
}
