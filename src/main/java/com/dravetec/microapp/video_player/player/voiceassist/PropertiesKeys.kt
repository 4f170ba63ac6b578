/*
 * Keys of the event property maps that VoiceAssistController reads from NEW_STATE events and
 * writes into SEEK_TO events.
 */
package com.dravetec.microapp.video_player.player.voiceassist

class PropertiesKeys {
    companion object {
        const val STATE_CODE = "stateCode"
        const val POSITION = "position"
        /**
         * One flag covers rewind, fast forward and seek together.
         */
        const val IS_REWIND_ALLOWED = "isRewindOrFastForwardAllowed"
        const val IS_PLAY_PAUSE_ALLOWED = "isPlayPauseAllowed"
        const val IS_SKIP_TO_NEXT_ALLOWED = "isSkipToNextAllowed"
        const val DURATION = "duration"
        const val TITLE = "title"
        const val DESCRIPTION = "description"
    }
}
