/*
 * Reads and writes the audio-description on/off setting under one preferences key, falling back to
 * false when the repository returns null.
 */
package com.dravetec.microapp.video_player.player.acessability

import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import kotlinx.coroutines.runBlocking
import org.koin.core.component.inject

class AudioDescriptionAccessibilityDataProvider: VideoPlayerKoinComponent {
    private val preferenceRepository: PreferencesRepository by inject()
    /**
     * runBlocking holds the calling thread until the suspending read finishes.
     */
    fun isADEnabled(): Boolean = runBlocking {
        preferenceRepository.getValue(
            "ad_accessibility_status",
            false
        ) ?: false
    }

    fun setADEnabled(enabled: Boolean) {
        preferenceRepository.setValue("ad_accessibility_status", enabled)
    }
}
