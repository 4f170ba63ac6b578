/*
 * Connects an Android MediaSessionCompat to a Brightcove EventEmitter so outside media controls,
 * such as voice commands, reach the player and the session shows the current playback. Transport
 * callbacks from the session are re-emitted as MediaSessionEvents, and a seek also carries its
 * position in a property map. NEW_STATE events going the other way become a PlaybackStateCompat
 * whose allowed actions come from three flags. setup must run first, since it stores the emitter
 * and subscribes to NEW_STATE, while setVideoData pushes title, date and description metadata. On
 * Fire TV, pause releases the session and resume builds a new one; on other devices they only
 * toggle isActive.
 */
package com.dravetec.microapp.video_player.player.voiceassist

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.dravetec.core.extensions.isFireTv
import com.dravetec.microapp.video_player.model.VideoData
import com.brightcove.player.event.Emits
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.event.ListensFor

@Emits(events = [(MediaSessionEvents.PLAY),
    (MediaSessionEvents.PAUSE),
    (MediaSessionEvents.FAST_FORWARD),
    (MediaSessionEvents.REWIND),
    (MediaSessionEvents.STOP),
    (MediaSessionEvents.SEEK_TO)])

@ListensFor(events = [(MediaSessionEvents.SET_METADATA),
    (MediaSessionEvents.NEW_STATE)])
class VoiceAssistController {

    /**
     * Set by setup and cleared by release; while it is null, emits and the subscription are
     * skipped.
     */
    private var eventEmitter: EventEmitter? = null
    /**
     * Built lazily; clearMediaSession drops it, so a recreated session gets a fresh callback.
     */
    private var mediaSessionCallback: MediaSessionCompat.Callback? = null
    private var mediaSession: MediaSessionCompat? = null


    /**
     * A second call keeps the existing session but registers another NEW_STATE listener on the
     * given emitter.
     */
    fun setup(context: Context, eventEmitter: EventEmitter) {
        this.eventEmitter = eventEmitter
        createMediaSession(context)
        registerNewStateEvent()
    }

    /**
     * Does nothing when a session already exists. The callback and an empty playback state are set
     * before activation, so controllers first see a session that advertises no actions.
     */
    private fun createMediaSession(context: Context) {
        if (mediaSession == null) {
            mediaSession = MediaSessionCompat(context, VoiceAssistController::class.java.simpleName)
            initMediaSessionCallback()
            mediaSession?.setCallback(mediaSessionCallback)
            mediaSession?.setPlaybackState(PlaybackStateCompat.Builder().build())
            mediaSession?.isActive = true
        }
    }

    /**
     * After this, the next createMediaSession builds both the session and its callback anew.
     */
    private fun clearMediaSession() {
        mediaSessionCallback = null
        mediaSession?.release()
        mediaSession = null
    }

    fun resume(context: Context) {
        if (context.packageManager.isFireTv()) {
            // The pause flow cleared the media session out, so it is recreated here.
            if (mediaSession != null) {
                return
            }
            createMediaSession(context)
        } else {
            mediaSession?.isActive = true
        }
    }

    /**
     * Fire TV gets a full release; elsewhere the session stays alive but inactive, so resume only
     * needs to reactivate it.
     */
    fun pause(context: Context) {
        if (context.packageManager.isFireTv()) {
            mediaSession?.isActive = false
            clearMediaSession()
        } else {
            mediaSession?.isActive = false
        }
    }

    /**
     * Unlike pause, this also drops the emitter, so callbacks fired afterwards emit nothing; the
     * NEW_STATE listener is not removed here.
     */
    fun release() {
        clearMediaSession()
        eventEmitter = null
    }

    private fun initMediaSessionCallback() {
        if (mediaSessionCallback == null) {
            mediaSessionCallback = object : MediaSessionCompat.Callback() {
                override fun onPlay() {
                    super.onPlay()
                    eventEmitter?.emit(MediaSessionEvents.PLAY)
                }

                override fun onPause() {
                    super.onPause()
                    eventEmitter?.emit(MediaSessionEvents.PAUSE)
                }

                override fun onFastForward() {
                    super.onFastForward()
                    eventEmitter?.emit(MediaSessionEvents.FAST_FORWARD)
                }

                override fun onRewind() {
                    super.onRewind()
                    eventEmitter?.emit(MediaSessionEvents.REWIND)
                }

                override fun onSkipToNext() {
                    super.onSkipToNext()
                    eventEmitter?.emit(MediaSessionEvents.SKIP_TO_NEXT)
                }

                override fun onStop() {
                    super.onStop()
                    eventEmitter?.emit(MediaSessionEvents.STOP)
                }

                // Only this callback attaches properties: the requested position goes under
                // PropertiesKeys.POSITION as a Long.
                override fun onSeekTo(pos: Long) {
                    super.onSeekTo(pos)
                    val seekToProperties: MutableMap<String, Any?> = mutableMapOf()
                    seekToProperties[PropertiesKeys.POSITION] = pos
                    eventEmitter?.emit(MediaSessionEvents.SEEK_TO, seekToProperties)
                }
            }
        }
    }

    private fun setMetaData(mediaMetadataCompat: MediaMetadataCompat) {
        mediaSession?.setMetadata(mediaMetadataCompat)
    }

    /**
     * Each call builds a new PlaybackStateCompat, so its state and actions fully replace the
     * previous ones; playback speed is always reported as 1.0.
     */
    private fun updateMediaPlaybackState(
        @PlaybackStateCompat.State state: Int = PlaybackStateCompat.STATE_BUFFERING,
        position: Long,
        isRewindAllowed: Boolean,
        isPlayPauseAllowed: Boolean,
        isSkipToNextAllowed: Boolean
    ) {

        val playbackStateBuilder = PlaybackStateCompat.Builder()

        val actions = getActions(isRewindAllowed, isPlayPauseAllowed, isSkipToNextAllowed)
        // A null mask means no actions are set, so the session advertises none.
        actions?.let { playbackStateBuilder.setActions(it) }
        playbackStateBuilder
            .setState(state, position, 1.0f)

        mediaSession?.setPlaybackState(playbackStateBuilder.build())
    }

    /**
     * Turns the three flags into an action bitmask. Rewind alone gives seek, fast forward and
     * rewind; play/pause alone gives play, pause, play-pause and stop; both flags give the union
     * of the two. Skip-to-next is OR-ed in only when a mask already exists, because or on null
     * stays null. Example: play/pause and skip true, rewind false, gives play-pause, play, pause,
     * stop and skip-to-next; skip alone gives null.
     */
    private fun getActions(
        isRewindAllowed: Boolean,
        isPlayPauseAllowed: Boolean,
        isSkipToNextAllowed: Boolean
    ): Long? {
        val actions: Long? = if(isRewindAllowed && isPlayPauseAllowed){
            //Play Pause Seek Rewind Fast Forward Stop
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_SEEK_TO or
                    PlaybackStateCompat.ACTION_FAST_FORWARD or
                    PlaybackStateCompat.ACTION_REWIND or
                    PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_STOP
        } else if(isPlayPauseAllowed){
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_STOP
        } else if(isRewindAllowed){
            PlaybackStateCompat.ACTION_SEEK_TO or
                    PlaybackStateCompat.ACTION_FAST_FORWARD or
                    PlaybackStateCompat.ACTION_REWIND
        } else {
            null
        }

        if(isSkipToNextAllowed){
            return actions?.or(PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
        }
        return actions
    }

    private fun registerNewStateEvent() {
        // Senders must supply all five keys with exact types (state code Int, position Long, the
        // flags Boolean), since each value is cast directly.
        eventEmitter?.on(MediaSessionEvents.NEW_STATE) { event ->
            val stateCode = event.properties[PropertiesKeys.STATE_CODE] as Int
            val position = event.properties[PropertiesKeys.POSITION] as Long
            val isRewindAllowed = event.properties[PropertiesKeys.IS_REWIND_ALLOWED] as Boolean
            val isPlayPauseAllowed = event.properties[PropertiesKeys.IS_PLAY_PAUSE_ALLOWED] as Boolean
            val isSkipToNextAllowed = event.properties[PropertiesKeys.IS_SKIP_TO_NEXT_ALLOWED] as Boolean

            updateMediaPlaybackState(
                stateCode,
                position,
                isRewindAllowed,
                isPlayPauseAllowed,
                isSkipToNextAllowed
            )
        }
    }

    /**
     * Duration is always written, while the other fields are added only when non-null. The title
     * fills both title and display title, and the show title fills both subtitle and artist.
     */
    fun setVideoData(data: VideoData) {
        val metaData = MediaMetadataCompat.Builder().apply {
            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, data.duration)

            data.title?.let {
                putString(MediaMetadataCompat.METADATA_KEY_TITLE, it)
                putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, it)
            }

            data.originalAirDate?.let {
                putString(MediaMetadataCompat.METADATA_KEY_DATE, it)
            }

            data.showTitle?.let {
                putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, it)
                putString(MediaMetadataCompat.METADATA_KEY_ARTIST, it)
            }

            data.description?.let {
                putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, it)
            }
        }.build()
        setMetaData(metaData)
    }
}
