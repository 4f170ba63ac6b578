/*
 * Holds the audio and subtitle track lists and the current selection for casting, and reads and
 * writes the user's track preferences through PreferencesRepository. When tracks arrive,
 * onAudioTracksReceived and onTextTracksReceived store them and pick a selection from the saved
 * locales. The text list always gets a synthetic off entry at index 0, which
 * getTextTrackForLocaleIdOrDefault relies on. Preference reads run in runBlocking, so they block
 * the calling thread until the repository answers.
 */
package com.dravetec.casting.tracks

import com.dravetec.casting.di.CastingKoinComponent
import com.dravetec.casting.model.Track
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import kotlinx.coroutines.runBlocking
import org.koin.core.component.inject

class TracksDataProvider : CastingKoinComponent {
    private val resources: AmcnResources by inject()
    private val repository: PreferencesRepository by inject()

    var audioTracks: List<Track> = emptyList()
    var textTracks: List<Track> = emptyList()

    var selectedAudioTrack: Track? = null
    var selectedTextTrack: Track? = null

    /**
     * Selected tracks are left as they are.
     */
    fun clearTracks() {
        audioTracks = emptyList()
        textTracks = emptyList()
    }

    fun getUserPreferredAudioTrack(): String = runBlocking {
        // A null stored value becomes the empty default.
        repository.getValue(TracksDataProvider.KEY_AUDIO_LOCALE, "") ?: ""
    }

    fun getUserPreferredTextTrack(): String = runBlocking {
        repository.getValue(TracksDataProvider.KEY_SUBTITLE_LOCALE, "") ?: ""
    }

    fun isCaptionsEnabledInApp(): Boolean = runBlocking {
        repository.getValue(TracksDataProvider.KEY_SHOW_SUBTITLES, DEFAULT_CAPTIONS_ENABLED) ?: DEFAULT_CAPTIONS_ENABLED
    }

    /**
     * Also true when no text track is selected, since null differs from the off id.
     */
    fun isTextTrackSelected(): Boolean = selectedTextTrack?.id != offLocaleId()

    fun hasTracks(): Boolean = audioTracks.isNotEmpty() || textTracks.isNotEmpty()

    fun onAudioTracksReceived(audioTracks: List<Track>) {
        this.audioTracks = audioTracks
        val userPreferredAudio = getUserPreferredAudioTrack()
        val selectedAudio = findAudioTrack(userPreferredAudio)
        // With no match, the earlier selection is kept rather than cleared.
        if (selectedAudio != null) {
            this.selectedAudioTrack = selectedAudio
        }

        AppLogger.debug(TracksDataProvider::class.java.simpleName, ":: onAudioTracksReceived audio tracks: $audioTracks, user preferred audio $userPreferredAudio, selected audio, $selectedAudio")
    }

    fun onTextTracksReceived(textTracks: List<Track>) {
        // The title falls back to the off id when resources have no title for it.
        val offTrack = Track(offLocaleId(), resources.getTitle(offLocaleId()) ?: offLocaleId(), offLocaleId())
        val textTracksWithOff = textTracks.toMutableList().apply { add(0, offTrack)}
        this.textTracks = textTracksWithOff

        val captionsEnabled = isCaptionsEnabledInApp()
        if (captionsEnabled) {
            // isCaptionsEnabledInApp is read again inside this call, so the preference is queried
            // twice.
            this.selectedTextTrack = getTextTrackForLocaleIdOrDefault(getUserPreferredTextTrack())
        } else {
            this.selectedTextTrack = offTrack
        }
    }

    /**
     * Default to the first available language if the user preference can't be set
     */
    fun getTextTrackForLocaleIdOrDefault(localeId: String): Track? = runBlocking {
        // A size above one means at least one real track exists beside the off entry at index 0.
        val shouldUseCaptionLocale = isCaptionsEnabledInApp() && textTracks.size > 1

        if (shouldUseCaptionLocale) {
            // Tries langCode, then id, then index 1, the first real track. For example, [off, en,
            // es] with localeId fr gives en.
            return@runBlocking textTracks.find { it.langCode == localeId } ?: textTracks.find { it.id == localeId } ?: textTracks[1]
        }
        // Finds the off entry by its langCode. Returns null if text tracks were never received,
        // since the list is then empty.
        return@runBlocking textTracks.find { it.langCode == offLocaleId() }
    }

    fun findAudioTrack(localeId: String): Track? {
        // Falls back to the first track, matched by its id. An empty list gives null, because no
        // track exists to match the fallback id.
        return audioTracks.find { it.langCode == localeId } ?: audioTracks.find { it.id == defaultAudioLocaleId() }
    }

    fun defaultAudioLocaleId(): String {
        val defaultAudioTrack = audioTracks.firstOrNull()
        return defaultAudioTrack?.id ?: "en-es"
    }

    fun offLocaleId() = "off"

    fun saveAudioLocale(localeId: String) {
        repository.setValue(TracksDataProvider.KEY_AUDIO_LOCALE, localeId)
    }

    fun saveTextLocale(trackId: String) {
        repository.setValue(TracksDataProvider.KEY_SUBTITLE_LOCALE, trackId)
        // Captions are stored as shown for any id except off, so choosing off also turns them off.
        repository.setValue(TracksDataProvider.KEY_SHOW_SUBTITLES, trackId != offLocaleId())
    }

    companion object {
        const val KEY_SUBTITLE_LOCALE = "closed_captions_locale"
        const val KEY_AUDIO_LOCALE = "audio_track_locale"
        const val KEY_SHOW_SUBTITLES = "closed_captions"

        const val DEFAULT_CAPTIONS_ENABLED = false
    }
}
