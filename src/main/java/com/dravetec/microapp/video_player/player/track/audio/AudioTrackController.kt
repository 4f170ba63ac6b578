/*
 * Keeps the list of available audio tracks and the current selection, and reports each selection
 * through a callback. setup must run first: it maps locales into tracks, stores the callback,
 * publishes the tracks to the data provider and then picks an initial track. A selection looks its
 * locale up in the list, emits a map under the "track" key and records the choice in the data
 * provider. Selections made through the public method also let the audio-description controller
 * process its flag.
 */
package com.dravetec.microapp.video_player.player.track.audio

import com.dravetec.core.utils.AppLogger
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.player.acessability.AudioDescriptionAccessibilityController
import org.koin.core.component.inject

class AudioTrackController : VideoPlayerKoinComponent {

    companion object {
        const val AVAILABLE_AUDIO_TRACKS_PROPERTIES_KEY = "tracks"
        const val AUDIO_TRACKS_EVENT = "audioTracks"
        const val SELECT_AUDIO_TRACKS_EVENT = "selectAudioTrack"
        const val SELECTED_AUDIO_TRACK_PROPERTIES_KEY = "track"
    }

    private var tracks: List<AudioTrack> = emptyList()
    private var currentTrack: AudioTrack? = null
    private var onAudioTrackSelected: ((Map<String, Any>) -> Unit)? = null

    private val audioTracksDataProvider: AudioTracksDataProvider by inject()
    private val audioTrackMapper: AudioTrackMapper by inject()
    private val adAccessibilityController: AudioDescriptionAccessibilityController by inject()

    /**
     * Public entry for later selections; unlike the initial pick in setup, this one also passes
     * the locale to the audio-description controller.
     */
    fun selectAudioTrack(locale: String?) {
        selectAudioTrack(locale, true)
    }

    fun setup(
        tracksLocales: List<String>,
        currentLocale: String?,
        onAudioTrackSelected: (properties: Map<String, Any>) -> Unit
    ) {
        tracks = audioTrackMapper.mapAudioTracks(tracksLocales)
        currentTrack = currentLocale?.let { audioTrackMapper.createAudioTrack(it) }
        this.onAudioTrackSelected = onAudioTrackSelected
        audioTracksDataProvider.setAvailableAudioTracks(tracks)
        manageCurrentTrack()
        AppLogger.info(
            AudioTrackController::class.java.simpleName, "Available audio tracks: $tracksLocales"
        )
        AppLogger.info(AudioTrackController::class.java.simpleName, "Current track : $currentTrack")
    }

    private fun isTrackAvailable(locale: String): Boolean = tracks.any { it.locale == locale }

    private fun manageCurrentTrack() {
        val savedTrackLocale = audioTracksDataProvider.getSavedAudioTrackLocale()
        val currentTrackLocale = currentTrack?.locale
        // Prefer the saved locale when it is set and available, otherwise fall back to the current track
        val locale = savedTrackLocale.takeIf {
            it.isNotEmpty() && isTrackAvailable(it)
        } ?: currentTrackLocale

        // The accessibility controller may replace the chosen locale with a track that matches the
        // audio-description setting; false keeps the flag from being processed during setup.
        selectAudioTrack(
            locale?.let {
                adAccessibilityController.selectTrackForLocaleRelyingOnADFlag(tracks, it)
            }, false
        )
    }

    private fun selectAudioTrack(locale: String?, shouldProcess: Boolean) {
        // Nothing happens before setup supplies tracks, or when the locale is null or not in the
        // list; for example, locale "fr" with tracks [en, es] emits nothing.
        if (tracks.isNotEmpty() && locale != null) {
            val trackIndex = tracks.indexOfFirst { it.locale == locale }

            if (trackIndex != -1) {
                val result = hashMapOf<String, Any>(SELECTED_AUDIO_TRACK_PROPERTIES_KEY to tracks[trackIndex].locale)

                onAudioTrackSelected?.invoke(result)
                // The stored track is built again from the locale, so it gets a newly resolved
                // name and label.
                audioTracksDataProvider.setSelectedTrack(
                    audioTrackMapper.createAudioTrack(
                        locale
                    )
                )
                AppLogger.info(
                    AudioTrackController::class.java.simpleName, "Selected track: ${tracks[trackIndex]}"
                )

                if (shouldProcess) {
                    adAccessibilityController.processADFlagOnTrackSelection(locale)
                }
            }
        }
    }
}
