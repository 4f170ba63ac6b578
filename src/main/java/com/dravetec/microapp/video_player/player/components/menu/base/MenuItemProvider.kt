/*
 * Builds the video player's subtitle and audio menus as flows of MenuItem lists, rebuilt whenever
 * the injected track providers emit. subscribe chooses the path: live streams get only subtitle
 * rows, while other streams get subtitle rows followed by audio rows under an audio header. A
 * subtitle list is ordered as an optional header, an "off" row, an "on" row only for live streams
 * without tracks, and then one row per track. Labels come from AmcnResources titles and fall back
 * to Android string resources when a title is null.
 */
package com.dravetec.microapp.video_player.player.components.menu.base

import android.content.Context
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.extensions.equalsIgnoreWhitespace
import com.dravetec.core.message.AmcnResources
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItem
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItemAction
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItemType.AUDIO_TRACK
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItemType.HEADER
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItemType.TEXT_TRACK
import com.dravetec.microapp.video_player.player.track.audio.AudioTrack
import com.dravetec.microapp.video_player.player.track.audio.AudioTracksDataProvider
import com.dravetec.microapp.video_player.player.track.text.TextTracksDataProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.koin.core.component.inject
import java.util.Locale

class MenuItemProvider : VideoPlayerKoinComponent {

    private val textTracksDataProvider: TextTracksDataProvider by inject()

    private val audioTracksDataProvider: AudioTracksDataProvider by inject()

    private val amcnResources: AmcnResources by inject()

    private val context: Context by inject()

    /**
     * Compares the name, ignoring whitespace, with the locale's language code, display name and
     * display language, so a locale can match either a raw code or a readable name.
     */
    private fun isTrackMatchesWithLocale(trackName: String?, locale: Locale) =
        trackName.equalsIgnoreWhitespace(locale.language) ||
                trackName.equalsIgnoreWhitespace(locale.displayName) ||
                trackName.equalsIgnoreWhitespace(locale.displayLanguage)

    private fun isTrackSelected(
        isLive: Boolean,
        captionsLanguage: String?,
        track: String,
        userChangedCaptions: Boolean
    ): Boolean {
        // The system match is evaluated up front, before the language comparison
        val trackSelectedBySystem = isTrackSelectedBySystem(track, userChangedCaptions)
        // Live streams also count a track as selected when its resolved name equals the resolved
        // name of the current captions language, so two codes that map to the same name both
        // match; a null captions language is resolved as an empty string.
        return (if (isLive) {
            captionsLanguage == track ||
                    amcnResources.getTrackName(track) == amcnResources.getTrackName(captionsLanguage ?: "")
        } else {
            // Non-live streams need an exact string match between the track code and the captions
            // language.
            captionsLanguage == track
        }) || trackSelectedBySystem
    }

    /**
     * Checks both the resolved track name and the raw track code against the system captions
     * locale.
     */
    private fun isTrackSelectedBySystem(
        track: String,
        userChangedCaptions: Boolean
    ): Boolean {
        val isCurrentTrackEqualsWithSystem = isTrackMatchesWithLocale(
            amcnResources.getTrackName(track),
            textTracksDataProvider.systemCaptionsLocale
        )
        val isCurrentLanguageEqualsWithSystem = isTrackMatchesWithLocale(
            track,
            textTracksDataProvider.systemCaptionsLocale
        )
        // The system match is used only until the user changes captions; after that only the
        // captions-language comparison can select a track.
        return !userChangedCaptions && (isCurrentTrackEqualsWithSystem || isCurrentLanguageEqualsWithSystem)
    }

    /**
     * Marks the row whose track equals the current track, so a null current track leaves every
     * audio row unselected.
     */
    private fun mapAudioTrackToMenuItems(
        tracks: List<AudioTrack>,
        currentTrack: AudioTrack?,
        withHeaders: Boolean,
    ) = tracks.map {
        MenuItem(
            type = AUDIO_TRACK,
            value = it.locale,
            displayName = it.displayName,
            description = it.description,
            isSelected = currentTrack == it,
            icon = IconModel("check"),
            action = MenuItemAction.ON
        )
    }.let { if (withHeaders) listOf(audioHeaderItem()) + it else it }

    private fun audioHeaderItem(): MenuItem {
        return MenuItem(
            type = HEADER,
            displayName = amcnResources.getTitle("audio") ?: context.getString(R.string.audio),
            description = amcnResources.getTitle("audio") ?: context.getString(R.string.audio)
        )
    }

    private fun mapSubtitleTrackToItems(
        tracks: List<String>,
        closeCaptionsEnabled: Boolean,
        captionsLanguage: String?,
        isLive: Boolean,
        withHeaders: Boolean,
        userChangedCaptions: Boolean
    ): List<MenuItem> {
        // Builds the per-track rows first, because the "off" row's checked state depends on
        // whether this list is empty.
        val trackItems = tracks.map { track ->
            val trackTitle = amcnResources.getTrackName(track)
            val trackSelected = isTrackSelected(
                isLive = isLive,
                captionsLanguage = captionsLanguage,
                track = track,
                userChangedCaptions = userChangedCaptions,
            )
            MenuItem(
                type = TEXT_TRACK,
                value = track,
                displayName = trackTitle,
                description = (amcnResources.getTitle("subtitles") ?: context.getString(
                    R.string.subtitles
                )) + " " + amcnResources.getTrackName(track),
                isSelected = closeCaptionsEnabled && trackSelected,
                icon = IconModel("check"),
                action = MenuItemAction.ON
            )
        }

        val title = amcnResources.getTitle("subtitles") ?: context.getString(R.string.subtitles)
        val menuItems = mutableListOf<MenuItem>()
        if (withHeaders) {
            menuItems.add(createHeader())
        }
        menuItems.add(
            element = run {
                val value = amcnResources.getTitle("off") ?: context.getString(R.string.off)
                createOnOffItem(
                    id = null,
                    title = value,
                    description = "$title $value",
                    checked = !closeCaptionsEnabled || (trackItems.isEmpty() && !isLive),
                    action = MenuItemAction.OFF
                )
            }
        )
        // Live streams without known tracks get an explicit "on" entry
        if (isLive && tracks.isEmpty()) {
            menuItems.add(
                element = run {
                    val value = amcnResources.getTitle("on") ?: context.getString(R.string.on)
                    createOnOffItem(
                        id = captionsLanguage.orEmpty(),
                        title = value,
                        description = "$title $value",
                        checked = closeCaptionsEnabled,
                        action = MenuItemAction.ON
                    )
                }
            )
        }
        // Header and on/off rows always come before the track rows.
        return menuItems + trackItems
    }

    private fun createHeader(): MenuItem {
        return MenuItem(
            type = HEADER,
            displayName = amcnResources.getTitle("subtitles") ?: context.getString(R.string.subtitles),
            description = amcnResources.getTitle("subtitles") ?: context.getString(R.string.subtitles),
        )
    }

    private fun createOnOffItem(
        id: String?,
        title: String,
        description: String,
        checked: Boolean,
        action: MenuItemAction
    ) = MenuItem(
        type = TEXT_TRACK,
        value = id,
        displayName = title,
        description = description,
        isSelected = checked,
        icon = IconModel("check"),
        action = action
    )

    /**
     * For live streams only withHeaders is used and withSubtitleHeaders is ignored. For non-live
     * streams the reverse applies, and the audio section always gets its header.
     */
    fun subscribe(
        isLive: Boolean = false,
        withHeaders: Boolean,
        withSubtitleHeaders: Boolean,
    ): Flow<List<MenuItem>> {
        return if (isLive) {
            subtitleTracks(
                isLive = true,
                withHeaders = withHeaders,
            )
        } else {
            // Emits only after both the subtitle flow and the audio flow have produced a value,
            // then re-emits the concatenated list whenever either one changes.
            combine(
                flow = subtitleTracks(
                    isLive = false,
                    withHeaders = withSubtitleHeaders,
                ),
                flow2 = audioTrackItems(
                    withHeaders = true,
                ),
            ) { subtitleItems, audioItems -> subtitleItems + audioItems }
        }
    }

    fun audioTrackItems(
        withHeaders: Boolean
    ): Flow<List<MenuItem>> {
        // Rebuilds the audio rows each time either the available tracks or the current track
        // changes, once both flows have emitted.
        return combine(
            flow = audioTracksDataProvider.getAvailableTracks(),
            flow2 = audioTracksDataProvider.getCurrentTrack()
        ) { availableTracks, currentTrack ->
            mapAudioTrackToMenuItems(availableTracks, currentTrack, withHeaders)
        }
    }

    fun subtitleTracks(
        isLive: Boolean,
        withHeaders: Boolean
    ): Flow<List<MenuItem>> {
        // Nothing is emitted until all four provider flows have produced a value. After that, any
        // change rebuilds the whole subtitle list, including header and on/off rows.
        return combine(
            flow = textTracksDataProvider.availableLanguage,
            flow2 = textTracksDataProvider.captionsLanguageFlow,
            flow3 = textTracksDataProvider.closeCaptionState(),
            flow4 = textTracksDataProvider.userChangedCaptionsState()
        ) { availableLanguages, captionsLanguage, isCaptionsEnabled, isUserChangedCaptions ->
            mapSubtitleTrackToItems(
                tracks = availableLanguages,
                closeCaptionsEnabled = isCaptionsEnabled,
                captionsLanguage = captionsLanguage,
                isLive = isLive,
                withHeaders = withHeaders,
                userChangedCaptions = isUserChangedCaptions
            )
        }
    }
}
