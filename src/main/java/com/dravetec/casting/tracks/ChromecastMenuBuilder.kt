/*
 * Builds the Chromecast audio and subtitle menu entries from the track lists held by the injected
 * TracksDataProvider, and turns a chosen entry back into that provider's selected track and saved
 * locale. Entries come from the audio and text mappers and are then flagged against the provider's
 * current selection. Chosen entries go back through MenuItemToTrackMapper.
 */
package com.dravetec.casting.tracks

import com.dravetec.casting.components.menu.model.ChromecastMenuItem
import com.dravetec.casting.di.CastingKoinComponent
import com.dravetec.casting.mapping.AudioTrackMapper
import com.dravetec.casting.mapping.MenuItemToTrackMapper
import com.dravetec.casting.mapping.TextTrackMapper
import com.dravetec.core.utils.AppLogger
import org.koin.core.component.inject

class ChromecastMenuBuilder : CastingKoinComponent {

    /**
     * Injected lazily by Koin. Menu building reads this instance and item choices write to it, so
     * both directions share its selection state.
     */
    val tracksDataProvider: TracksDataProvider by inject()
    private val trackMapper: MenuItemToTrackMapper = MenuItemToTrackMapper()

    fun getAudioMenuItems(): List<ChromecastMenuItem> {
        val selectedAudioTrack = tracksDataProvider.selectedAudioTrack
        val audioTracks = tracksDataProvider.audioTracks
        val menuItems = AudioTrackMapper().convertList(audioTracks)
        // Flags the entry whose id equals the selected track's id. With no selection the id is
        // null, so only entries with a null id get flagged.
        return markSelectedItems(menuItems, selectedAudioTrack?.id)
    }

    fun getTextMenuItems(): List<ChromecastMenuItem> {
        val selectedTextTrack = tracksDataProvider.selectedTextTrack
        val textTracks = tracksDataProvider.textTracks
        val menuItems = TextTrackMapper().convertList(textTracks)
        return markSelectedItems(menuItems, selectedTextTrack?.id)
    }

    fun onAudioMenuItemChosen(chromecastMenuItem: ChromecastMenuItem): Unit? =
        if (chromecastMenuItem.isSelected) {
            selectAudioTrack(chromecastMenuItem)
            chromecastMenuItem.id?.let { audioLocale ->
                tracksDataProvider.saveAudioLocale(audioLocale)
            }
        } else {
            AppLogger.debug(
                ChromecastMenuBuilder::class.java.simpleName,
                ":: onChromecastMenuAudioItemChosen ${chromecastMenuItem.label} is already selected"
            )
        }

    fun onTextMenuItemChosen(chromecastMenuItem: ChromecastMenuItem): Unit? =
        if (chromecastMenuItem.isSelected) {
            selectTextTrack(chromecastMenuItem)
            // Storing the id also updates the show-subtitles preference, since saveTextLocale
            // writes false for the off entry.
            chromecastMenuItem.id?.let { id ->
                tracksDataProvider.saveTextLocale(id)
            }
        } else {
            AppLogger.debug(
                ChromecastMenuBuilder::class.java.simpleName,
                ":: onChromecastMenuTextItemChosen ${chromecastMenuItem.label} is already selected"
            )
        }

    fun selectAudioTrack(item: ChromecastMenuItem) {
        // The mapper's nullable result is stored as is, so a null result leaves no selected audio
        // track.
        tracksDataProvider.selectedAudioTrack = trackMapper.convertNullable(item)
    }

    fun selectTextTrack(item: ChromecastMenuItem) {
        tracksDataProvider.selectedTextTrack = trackMapper.convertNullable(item)
    }

    fun markSelectedItems(
        list: List<ChromecastMenuItem>,
        localeId: String?
    ): List<ChromecastMenuItem> {
        // Mutates the items in place and returns the same objects. Flags already set on other
        // items are never cleared. For example, ids [en, es] with localeId es flags only es.
        return list.map { item ->
            if (item.id == localeId) {
                item.isSelected = true
            }
            item
        }
    }
}
