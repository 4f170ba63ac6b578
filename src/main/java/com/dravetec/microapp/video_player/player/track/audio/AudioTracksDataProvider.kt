/*
 * Keeps the list of available audio tracks and the selected track as state flows that callers
 * collect. It also stores the selected track's locale in preferences so it can be read back on a
 * later run. setSelectedTrack updates the flow first and then writes the locale.
 */
package com.dravetec.microapp.video_player.player.track.audio

import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.koin.core.component.inject

class AudioTracksDataProvider : VideoPlayerKoinComponent {
    /**
     * Null until setSelectedTrack is first called, so collectors of getCurrentTrack see null
     * before any selection.
     */
    private val selectedTrack = MutableStateFlow<AudioTrack?>(null)

    private val audioTracks = MutableStateFlow<List<AudioTrack>>(emptyList())

    private val preferenceRepository: PreferencesRepository by inject()

    fun setSelectedTrack(track: AudioTrack) {
        selectedTrack.value = track

        saveAudioTrackLocale(track)
    }

    fun getSavedAudioTrackLocale(): String =
        runBlocking {
            // runBlocking blocks the calling thread until the read finishes; "en" is used when
            // nothing is stored or the result is null.
            preferenceRepository.getValue("audio_track_locale", "en") ?: "en"
        }

    fun setAvailableAudioTracks(tracks: List<AudioTrack>) {
        audioTracks.value = tracks
    }

    fun getAvailableTracks(): Flow<List<AudioTrack>> {
        return audioTracks
    }

    fun getCurrentTrack(): Flow<AudioTrack?> {
        return selectedTrack
    }

    // Save the selected audio track locale.
    private fun saveAudioTrackLocale(track: AudioTrack) {
        preferenceRepository.setValue("audio_track_locale", track.locale)
    }
}
