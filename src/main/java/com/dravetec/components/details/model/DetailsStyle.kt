/*
 * Resolves a named style from a StyleProvider into a badge key, shared dimensions and nine slot
 * font styles. create looks up the style's string map and turns each "slot_N" entry into a
 * FontStyle through the same provider, while the badge is kept as the raw string from the map.
 */
package com.dravetec.components.details.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle

data class DetailsStyle(
    val badge: String?,
    val detailsDimensions: Dimensions?,
    val slot1: FontStyle?,
    val slot2: FontStyle?,
    val slot3: FontStyle?,
    val slot4: FontStyle?,
    val slot5: FontStyle?,
    val slot6: FontStyle?,
    val slot7: FontStyle?,
    val slot8: FontStyle?,
    val slot9: FontStyle?
) {

    companion object {
        /**
         * A null style falls back to the "details" map, so passing null and passing "details"
         * resolve the same map.
         */
        fun create(style: String?, stylingManager: StyleProvider): DetailsStyle? {
            val styleMap = stylingManager.getStyleValues(style ?: "details")
            return if (styleMap != null) {
                // Dimensions always come from the fixed "details_dimensions" key, whatever style
                // is given. Each slot font is resolved through getFontStyle from the map's
                // "slot_N" entry.
                DetailsStyle(
                    styleMap["badge_key"],
                    stylingManager.getDimensions("details_dimensions"),
                    stylingManager.getFontStyle(styleMap["slot_1"]),
                    stylingManager.getFontStyle(styleMap["slot_2"]),
                    stylingManager.getFontStyle(styleMap["slot_3"]),
                    stylingManager.getFontStyle(styleMap["slot_4"]),
                    stylingManager.getFontStyle(styleMap["slot_5"]),
                    stylingManager.getFontStyle(styleMap["slot_6"]),
                    stylingManager.getFontStyle(styleMap["slot_7"]),
                    stylingManager.getFontStyle(styleMap["slot_8"]),
                    stylingManager.getFontStyle(styleMap["slot_9"])
                )
            } else {
                // With no map for the key the whole style is null, so callers must handle null
                // rather than receive a style with empty fields.
                null
            }
        }
    }
}
