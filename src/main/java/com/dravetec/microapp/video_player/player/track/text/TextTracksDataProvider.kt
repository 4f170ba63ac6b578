/*
 * Holds the player's closed-caption on/off state and caption language, stored in the preferences
 * repository. Until the user changes captions, the on/off state follows the system captions
 * setting. Two in-memory state flows cache the last known values for synchronous reads. The init
 * block fills them once, each collected preference flow refreshes them, and saveCaptionsState
 * writes both the preferences and the cache. The track list given to setAvailableCaptionsTracks
 * limits which language captionsLanguage returns.
 */
package com.dravetec.microapp.video_player.player.track.text

import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import org.koin.core.component.inject

internal class TextTracksDataProvider : VideoPlayerKoinComponent {

    private val textTracksFlow = MutableStateFlow(listOf<String>())
    /**
     * Plain copy of the track list that captionsLanguage checks; setAvailableCaptionsTracks sets
     * it together with textTracksFlow.
     */
    private var textTracks = listOf<String>()

    private val preferenceRepository: PreferencesRepository by inject()

    private val systemCaptionsManager: SystemCaptionsManager by inject()

    /**
     * Stays false until the init coroutine, a collector of closeCaptionState or saveCaptionsState
     * sets it.
     */
    private val closeCaptionsState = MutableStateFlow(false)
    private val userChangedCaptionsState = MutableStateFlow(false)

    init {
        // Loads the stored caption states once, then releases the scope
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            closeCaptionsState.value = fetchCaptionsState().first()
            userChangedCaptionsState.value = fetchUserChangedCaptionsState().first()
            scope.cancel()
        }
    }

    /**
     * If the user-changed flag is true, the stored "closed_captions" value is used; otherwise the
     * system setting is used. For example, flag false with system captions on emits true.
     */
    private fun fetchCaptionsState() =
        preferenceRepository.getValueFlow("cc_state_changed_by_user", false).filterNotNull().flatMapConcat { stateChanged ->
            if (stateChanged) {
                preferenceRepository.getValueFlow("closed_captions", false).filterNotNull()
            } else {
                flowOf(systemCaptionsManager.isSystemCaptionsEnabled)
            }
        }.flatMapLatest {
            // Each emitted value also updates the cache, so isCaptionsEnabled sees the latest
            // value read by any collector.
            closeCaptionsState.value = it
            flow {
                emit(it)
            }
        }

    private fun fetchUserChangedCaptionsState(): Flow<Boolean> =
        preferenceRepository.getValueFlow("cc_state_changed_by_user", false).filterNotNull().flatMapLatest {
            userChangedCaptionsState.value = it

            flow {
                emit(it)
            }
        }

    val systemCaptionsLocale: Locale
        get() = systemCaptionsManager.systemCaptionsLocale

    /**
     * Both return cached values, which are false until the first load finishes.
     */
    fun isCaptionsEnabled(): Boolean = closeCaptionsState.value
    fun isUserChangedCaptionsState(): Boolean = userChangedCaptionsState.value

    fun closeCaptionState(): Flow<Boolean> = fetchCaptionsState()
    fun userChangedCaptionsState(): Flow<Boolean> = fetchUserChangedCaptionsState()

    fun saveCaptionsLocale(locale: String) = preferenceRepository.setValue("closed_captions_locale", locale)
    val captionsLanguage: String
        get() = runBlocking {
            // runBlocking blocks the calling thread until the preference is read, and a null value
            // falls back to "en". For example, stored "fr" with tracks ["de", "en"] gives "de".
            val locale = preferenceRepository.getValue("closed_captions_locale", DEFAULT_CAPTIONS_LOCALE) ?: DEFAULT_CAPTIONS_LOCALE
            if (textTracks.contains(locale).not()) {
                // When the stored locale isn't an available track, the first track; a video
                // without tracks keeps the stored locale.
                textTracks.firstOrNull() ?: locale
            } else {
                locale
            }
        }

    val captionsLanguageFlow: Flow<String>
        get() = preferenceRepository.getValueFlow("closed_captions_locale", DEFAULT_CAPTIONS_LOCALE).filterNotNull()

    val availableLanguage: Flow<List<String>>
        get() = textTracksFlow

    fun saveCaptionsState(state: Boolean) {
        preferenceRepository.setValue("closed_captions", state)
        // Setting the flag makes later fetchCaptionsState calls use the stored value instead of
        // the system setting.
        preferenceRepository.setValue("cc_state_changed_by_user", true)
        closeCaptionsState.value = state
        userChangedCaptionsState.value = true
    }

    fun setAvailableCaptionsTracks(tracks: List<String>) {
        textTracksFlow.value = tracks
        textTracks = tracks
    }

    companion object {
        private const val DEFAULT_CAPTIONS_LOCALE = "en"
    }
}
