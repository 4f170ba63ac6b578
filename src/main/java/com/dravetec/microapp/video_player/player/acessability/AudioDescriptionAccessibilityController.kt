package com.dravetec.microapp.video_player.player.acessability

import android.content.Context
import android.os.Build
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.AudioDescriptionChecker
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.player.track.audio.AudioTrack
import org.koin.core.component.inject

/**
 * Controller for managing Audio Description (AD) accessibility functionality.
 * Handles AD state, track selection logic, and accessibility-specific features.
 */
class AudioDescriptionAccessibilityController: VideoPlayerKoinComponent {
    private val context: Context by inject()
    private val dataProvider: AudioDescriptionAccessibilityDataProvider by inject()
    /**
     * The system audio-description request is checked only on API 33 (TIRAMISU) and above.
     */
    private fun isNativeADSupportEnabled() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    private fun setADEnabled(enabled: Boolean) {
        dataProvider.setADEnabled(enabled)
    }

    /**
     * Either the system request or the stored flag turns AD on, so on older devices the stored
     * flag alone decides.
     */
    fun isADEnabled(): Boolean {
        return (
            isNativeADSupportEnabled()
                && AudioDescriptionChecker.isAudioDescriptionRequested(context)
        ) || dataProvider.isADEnabled()
    }

    fun processADFlagOnTrackSelection(trackLocale: String) {
        // The chosen track's locale updates the stored flag, so later selections keep the same AD
        // choice.
        setADEnabled(AudioDescriptionAccessibilityControllerKt.isADLocale(trackLocale))
    }
    /**
     * Gets a track locale that changes locale relying on [isADEnabled] flag.
     *
     * If AD is enabled, it selects a track whose locale contains " (description)".
     * Otherwise, selects the track without " (description)" in its locale.
     * Falls back to [trackLocale] when no matching track is found.
     */
    fun selectTrackForLocaleRelyingOnADFlag(tracks: List<AudioTrack>, trackLocale: String): String {
        val isADEnabled = isADEnabled()
        val language = AudioDescriptionAccessibilityControllerKt.extractLanguageFromTrackLocale(trackLocale)
        val filteredTracks = tracks.filter { it.locale.contains(language) }

        // With tracks "en" and "en (description)", AD on picks "en (description)" and AD off picks
        // "en".
        val selectedTrackLocale = if (isADEnabled) {
            filteredTracks.find { it.locale.contains(" (description)") }
        } else {
            filteredTracks.find { !it.locale.contains(" (description)") }
        }?.locale ?: trackLocale

        AppLogger.info(
            AudioDescriptionAccessibilityController::class.java.simpleName,
            "isADEnabled = $isADEnabled, trackLocale = $trackLocale, language = $language, trackSelected = $selectedTrackLocale"
        )

        return selectedTrackLocale
    }
}
