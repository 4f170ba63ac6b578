/*
 * Links stored caption preferences to a Brightcove video view. setup stores the view and the live
 * flag, reads the current video's caption sources into language codes, and passes them to the
 * text-track provider. handleCaptionsState then reapplies the saved on/off state without saving it
 * again. It picks the user's chosen language, or the system locale's language if the user never
 * changed it. enableCaptions and disableClosedCaptions switch the view and emit the matching
 * event, and release drops the view.
 */
package com.dravetec.microapp.video_player.player.track.text

import android.net.Uri
import android.util.Pair
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.brightcove.player.captioning.BrightcoveCaptionFormat
import com.brightcove.player.event.Emits
import com.brightcove.player.model.Video
import com.brightcove.player.view.BaseVideoView
import org.koin.core.component.inject

@Emits(events = [CaptionsController.DID_CAPTIONS_ENABLED, CaptionsController.DID_CAPTIONS_DISABLED])
class CaptionsController : VideoPlayerKoinComponent {
    /**
     * Null before setup and after release; every use is a safe call, so calls without a view still
     * update the provider but do nothing to playback.
     */
    private var videoView: BaseVideoView? = null
    private var availableLanguages: List<String> = listOf()
    private var isLive: Boolean = false
    private val textTracksDataProvider: TextTracksDataProvider by inject()

    companion object {
        const val DID_CAPTIONS_ENABLED = "didCaptionsEnabled"
        const val DID_CAPTIONS_DISABLED = "didCaptionsDisabled"
    }

    fun restoreCaptionsState(restoreCallback: (Boolean) -> Unit) {
        restoreCallback(textTracksDataProvider.isCaptionsEnabled())
    }

    fun setup(
        videoView: BaseVideoView?,
        isLive: Boolean,
    ) {
        this.videoView = videoView
        this.isLive = isLive

        // Must come after videoView is assigned, because parsing reads its current video; with no
        // view or video the list is empty.
        availableLanguages = parseAvailableLanguages()
        textTracksDataProvider.setAvailableCaptionsTracks(availableLanguages)
    }

    fun handleCaptionsState() {
        if (textTracksDataProvider.isCaptionsEnabled()) {
            if (textTracksDataProvider.isUserChangedCaptionsState()) {
                // saveState is false so that restoring the state on load does not rewrite the
                // stored on/off flag.
                enableCaptions(textTracksDataProvider.captionsLanguage, false)
            } else {
                val language = textTracksDataProvider.systemCaptionsLocale.language
                enableCaptions(language, false)
            }
        } else {
            disableClosedCaptions(false)
        }
    }

    fun enableCaptions(
        locale: String,
        saveState: Boolean = true,
    ) {
        // The locale is saved even when saveState is false; only the on/off flag depends on it.
        textTracksDataProvider.saveCaptionsLocale(locale)
        if (saveState) {
            textTracksDataProvider.saveCaptionsState(true)
        }

        videoView?.setClosedCaptioningEnabled(true)

        if (isLive) {
            // Live streams always select the first captions track
            videoView
                ?.closedCaptioningController
                ?.selectCaptions(1)
        } else {
            selectCaption(videoView?.currentVideo, locale)
        }

        videoView?.eventEmitter?.emit(DID_CAPTIONS_ENABLED)
    }

    fun disableClosedCaptions(saveState: Boolean = true) {
        if (saveState) {
            textTracksDataProvider.saveCaptionsState(false)
        }

        videoView?.setClosedCaptioningEnabled(false)
        videoView?.eventEmitter?.emit(DID_CAPTIONS_DISABLED)
    }

    private fun parseAvailableLanguages() =
        videoView
            ?.currentVideo
            ?.getCaptionsListFromVideo()
            ?.mapNotNull {
                // Sources whose format is null or has no language are dropped, so (a, "en") and
                // (b, no language) give ["en"].
                it.second?.language()
            }.orEmpty()

    private fun Video.getCaptionsListFromVideo(): List<Pair<Uri, BrightcoveCaptionFormat>>? {
        val captionSourceField = properties["captionSources"]
        // A rejected list gives null, which parseAvailableLanguages turns into an empty language
        // list.
        return if (!validateCaptionSourcesField(captionSourceField)) {
            null
        } else {
            @Suppress("UNCHECKED_CAST")
            (captionSourceField as List<Pair<Uri, BrightcoveCaptionFormat>>?)?.also {
                it.map { captionsList ->
                    captionsList.second?.language()
                }
            }
        }
    }

    // Only a list containing anything other than pairs is rejected.
    private fun validateCaptionSourcesField(value: Any?): Boolean =
        if (value !is List<*>
        ) {
            true
        } else {
            // An empty list passes, because none is true when there are no elements.
            value.none { it !is Pair<*, *> }
        }

    /**
     * Returns the first source whose format language equals value, or null when the property is
     * missing or not a list.
     */
    private fun Video.getCaptionsForLanguageCode(
        value: String?,
    ) = (properties?.get("captionSources") as? List<Pair<Uri, BrightcoveCaptionFormat>>)
        ?.find { it.second?.language() == value }

    private fun selectCaption(
        video: Video?,
        value: String?,
    ) {
        val captions = video?.getCaptionsForLanguageCode(value)
        // Nothing is selected when no source matches the language or its URI is empty.
        if (captions != null && captions.first != Uri.EMPTY) {
            if (!captions.first.toString().startsWith("brightcove://")) {
                videoView
                    ?.closedCaptioningController
                    ?.loadCaptionsService
                    ?.loadCaptions(captions.first, captions.second.type())
            }
            val properties =
                hashMapOf<String, Any>(
                    "captionFormat" to captions.second,
                    "captionUri" to captions.first,
                )
            // The event carries both the format and the URI, so the player can switch to this
            // specific track.
            videoView?.eventEmitter?.emit("selectClosedCaptionTrack", properties)
        }
    }

    fun release() {
        // Later calls still update the provider, but their view calls do nothing until setup is
        // called again.
        videoView = null
    }
}
