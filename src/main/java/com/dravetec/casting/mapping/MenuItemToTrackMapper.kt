/*
 * Rebuilds a Track from a chosen menu entry, reversing what the audio and text track mappers
 * produce.
 */
package com.dravetec.casting.mapping

import com.dravetec.casting.components.menu.model.ChromecastMenuItem
import com.dravetec.casting.model.Track
import com.dravetec.core.mapping.DtoMapper

/**
 * Mapper that converts a [ChromecastMenuItem] back into a [Track].
 */
internal class MenuItemToTrackMapper : DtoMapper<ChromecastMenuItem, Track>() {

    override fun ChromecastMenuItem.fromDto(): Track {
        // Only id, label and langCode are copied; the entry's type and other fields are not passed
        // to Track.
        return Track(
            id = id,
            label = label,
            langCode = langCode,
        )
    }
}
