/*
 * Requests and gives up media audio focus for video playback, using a prebuilt AudioFocusRequest
 * on API 26+ and the deprecated listener calls below that. The helper is its own focus listener:
 * onAudioFocusChange turns losses and regains into calls on one registered callback and tracks
 * hasFocus so that a gain is reported only after a loss. The AudioManager is looked up lazily and
 * cached. release drops the callback, the cache and, on API 26+, the request, after which
 * requestAudioFocus and abandonAudioFocus do nothing on those versions.
 */
package com.dravetec.microapp.video_player.player.helpers

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

class AudioFocusHelper(private val context: Context) :
    AudioManager.OnAudioFocusChangeListener {

    private var audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener? = null
    private var playbackAttributes: AudioAttributes? = null
    private var focusRequest: AudioFocusRequest? = null
    private var audioFocusChangedCallback: OnAudioFocusChangeCallback? = null
    private var audioManager: AudioManager? = null
    /**
     * Starts true, so a GAIN that arrives while this is still true is ignored rather than
     * reported.
     */
    private var hasFocus: Boolean = true

    /**
     * After release clears the cache, the next call fetches the manager again.
     */
    private fun getAudioManager(): AudioManager? {
        if (audioManager == null) {
            audioManager =
                context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        return audioManager
    }

    init {
        // With delayed gain accepted, a grant may arrive later as a GAIN through
        // onAudioFocusChange rather than at request time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build()

            if (playbackAttributes != null) {
                focusRequest =
                    AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(playbackAttributes!!)
                        .setAcceptsDelayedFocusGain(true)
                        .setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(this)
                        .build()
            }
        }
    }

    /**
     * Passes the same request object or listener that requestAudioFocus used, so the system can
     * match and drop that request.
     */
    fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest != null) {
                getAudioManager()?.abandonAudioFocusRequest(focusRequest!!)
            }
        } else {
            @Suppress("DEPRECATION")
            getAudioManager()?.abandonAudioFocus(this)
        }
    }

    /**
     * Only LOSS, LOSS_TRANSIENT and GAIN are handled, and any other change code has no effect.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Permanent loss of audio focus
            AudioManager.AUDIOFOCUS_LOSS -> {
                // On a permanent loss the request is also abandoned, so regaining focus needs a
                // new requestAudioFocus call.
                abandonAudioFocus()
                audioFocusChangedCallback?.onAudioFocusAbandoned()
                hasFocus = false
            }
            // The request stays registered, so the system can send GAIN later.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                audioFocusChangedCallback?.onAudioFocusAbandoned()
                hasFocus = false
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                // For example, LOSS_TRANSIENT sets hasFocus to false, the next GAIN reports
                // onAudioFocusGained once and sets it to true, and a repeated GAIN is ignored.
                if (!hasFocus) {
                    audioFocusChangedCallback?.onAudioFocusGained()
                    hasFocus = true
                }
            }
        }
    }

    /**
     * This does not abandon focus itself, and on API 26+ abandonAudioFocus must be called first,
     * because focusRequest is null afterwards.
     */
    fun release() {
        audioFocusChangeListener = null
        audioManager = null
        playbackAttributes = null
        audioFocusChangedCallback = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = null
        }
    }

    fun requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest != null) {
                getAudioManager()?.requestAudioFocus(focusRequest!!)
            }
        } else {
            @Suppress("DEPRECATION")
            getAudioManager()?.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    /**
     * Only one callback is kept, and a later call replaces the earlier one.
     */
    fun setOnAudioFocusChangedCallback(callback: OnAudioFocusChangeCallback) {
        audioFocusChangedCallback = callback
    }

    interface OnAudioFocusChangeCallback {
        fun onAudioFocusAbandoned()
        fun onAudioFocusGained()
    }
}
