/*
 * Immutable record of one playback moment for a piece of content, with its position, duration,
 * player state and whether it happened on or off the device. PlaybackEventBuilder holds a default
 * for every field and overrides only the four values that have setters. build() turns the
 * builder's current values into an event. Because eventType and eventTimestampMS have no setters,
 * every built event is ON_DEVICE and is stamped with the time the builder was created.
 */
package com.dravetec.libraries.base.data.model.playback

data class PlaybackEvent(
    val contentId: String,
    val durationMS: Long,
    val currentPlaybackPositionMS: Long,
    val playbackState: PlaybackState,
    val eventTimestampMS: Long,
    val eventType: EventType,
) {
    enum class PlaybackState {
        PLAYER_STARTED,
        PLAYING,
        PROGRESS,
        PAUSED,
        EXIT,
        AD_START,
        AD_COMPLETE,
        INTERSTITIAL,
        PLAYER_ENDED,
    }

    enum class EventType {
        ON_DEVICE,
        OFF_DEVICE,
    }

    class PlaybackEventBuilder {
        private var contentId: String = ""
        /**
         * Duration and position stay -1 unless set, and build() passes that -1 through without
         * checking it.
         */
        private var durationMS: Long = -1L
        private var currentPlaybackPositionMS: Long = -1L
        private var playbackState = PlaybackState.INTERSTITIAL
        /**
         * The time is read once, when the builder is constructed, not in build(); two events built
         * from the same builder a minute apart share one timestamp.
         */
        private var eventTimestampMS = System.currentTimeMillis()
        private var eventType: EventType = EventType.ON_DEVICE

        fun setContentId(contentId: String): PlaybackEventBuilder {
            this.contentId = contentId
            return this
        }

        fun setDurationMS(durationMS: Long): PlaybackEventBuilder {
            this.durationMS = durationMS
            return this
        }

        fun setCurrentPlaybackPositionMS(currentPlaybackPositionMS: Long): PlaybackEventBuilder {
            this.currentPlaybackPositionMS = currentPlaybackPositionMS
            return this
        }

        fun setPlaybackState(playbackState: PlaybackState): PlaybackEventBuilder {
            this.playbackState = playbackState
            return this
        }

        /**
         * The builder can be reused, so a later build() shows any setter calls made since the
         * previous one.
         */
        fun build(): PlaybackEvent {
            return PlaybackEvent(
                contentId = contentId,
                durationMS = durationMS,
                currentPlaybackPositionMS = currentPlaybackPositionMS,
                playbackState = playbackState,
                eventTimestampMS = eventTimestampMS,
                eventType = eventType,
            )
        }
    }
}
