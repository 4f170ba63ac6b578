/*
 * Turns a Track into an entry for the text-track menu; it matches AudioTrackMapper except for the
 * item type.
 */
package com.dravetec.casting.mapping

import com.dravetec.casting.components.menu.model.ChromecastMenuItem
import com.dravetec.casting.components.menu.model.ChromecastMenuItemType
import com.dravetec.casting.model.Track
import com.dravetec.core.mapping.DtoMapper

/**
 * Mapper that converts a [Track] into an unselected text-track [ChromecastMenuItem].
 */
internal class TextTrackMapper : DtoMapper<Track, ChromecastMenuItem>() {

    override fun Track.fromDto(): ChromecastMenuItem {
        // Arguments are positional and must keep the ChromecastMenuItem constructor order; id,
        // langCode and label pass through unchanged.
        return ChromecastMenuItem(
            false,
            "check",
            id,
            langCode,
            label,
            ChromecastMenuItemType.TEXT_TRACK,
        )
    }
}
