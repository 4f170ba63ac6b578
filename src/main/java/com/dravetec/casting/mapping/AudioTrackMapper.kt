/*
 * Turns a Track into an entry for the audio-track menu, keeping its id, language code and label as
 * they are.
 */
package com.dravetec.casting.mapping

import com.dravetec.casting.components.menu.model.ChromecastMenuItem
import com.dravetec.casting.components.menu.model.ChromecastMenuItemType
import com.dravetec.casting.model.Track
import com.dravetec.core.mapping.DtoMapper

/**
 * Mapper that converts a [Track] into an unselected audio-track [ChromecastMenuItem].
 */
internal class AudioTrackMapper : DtoMapper<Track, ChromecastMenuItem>() {

    override fun Track.fromDto(): ChromecastMenuItem {
        // Arguments are positional, so their order must follow the ChromecastMenuItem constructor;
        // only the last one differs from TextTrackMapper.
        return ChromecastMenuItem(
            false,
            "check",
            id,
            langCode,
            label,
            ChromecastMenuItemType.AUDIO_TRACK,
        )
    }
}
