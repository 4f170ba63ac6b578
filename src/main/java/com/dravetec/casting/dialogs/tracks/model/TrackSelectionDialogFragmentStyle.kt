/*
 * Holds the track selection dialog's text font and the raw menu_item_key string, both read from
 * the style values under a component key. create returns null when the provider has no values for
 * that key.
 */
package com.dravetec.casting.dialogs.tracks.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle

data class TrackSelectionDialogFragmentStyle(
    val text: FontStyle?,
    val menuItem: String?
) {

    companion object Factory {
        fun create(
            componentKey: String,
            stylingManager: StyleProvider
        ) : TrackSelectionDialogFragmentStyle? {
            return stylingManager.getStyleValues(componentKey)?.let { values ->
                TrackSelectionDialogFragmentStyle(
                    text = stylingManager.getFontStyle(values["text"]),
                    menuItem = values["menu_item_key"]
                )
            }
        }
    }
}
