/*
 * Reads styling for the table list screen from an optional StyleProvider and resolves colors, font
 * styles, gravities and dimensions. The font getters take a style name from the "table_list"
 * screen style and resolve it to a FontStyle. The variant getters first try a key suffixed with
 * the given style, then fall back to the unsuffixed key. A null provider or a missing entry yields
 * null, or 0 for colors.
 */
package com.dravetec.microapp.table_list

import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.Gravity

class TableListStyleProvider(private val styling: StyleProvider?): ScreenStyling {
    companion object {
        const val SCREEN_KEY = "table_list"
    }

    override fun getScreenBackgroundColor(): Int {
        return this.styling?.getScreenStyle(SCREEN_KEY)?.background ?: 0
    }

    fun getEmptyDescriptionStyle(): FontStyle? {
        // The screen style holds a font style name, which is then resolved to a FontStyle.
        return this.styling?.getFontStyle(this.styling.getScreenStyle(SCREEN_KEY)?.emptyDescription)
    }

    fun getEmptyMessageStyle(): FontStyle? {
        return this.styling?.getFontStyle(this.styling.getScreenStyle(SCREEN_KEY)?.emptyMessage)
    }

    fun getPlaceholderBackgroundColor() : Int {
        // Looks up the style-value map entry image_placeholder_background, whose value names a
        // selector, and returns the background of that selector's normal state.
        return this.styling?.getSelectorStyle(this.styling.getStyleValues("image_placeholder_background")?.get("image_placeholder_background"))
            ?.normal?.background
            ?: 0
    }

    fun getSubtitleStyle(): FontStyle? {
        return this.styling?.getFontStyle(this.styling.getScreenStyle(SCREEN_KEY)?.subtitle)
    }

    fun getSeparatorStyle(separatorStyle: String?): Gravity? {
        // For "dark", "table_list_dark" is tried first, then "table_list". A null argument builds
        // the key "table_list_null".
        return this.styling?.getScreenStyle("table_list_$separatorStyle")?.subtitleGravity
            ?: this.styling?.getScreenStyle(SCREEN_KEY)?.subtitleGravity
    }

    fun getDividerStyle(separatorStyle: String?): Gravity? {
        // Reads subtitleAlignment rather than subtitleGravity, with the same key fallback as
        // getSeparatorStyle.
        return this.styling?.getScreenStyle("table_list_$separatorStyle")?.subtitleAlignment
            ?: this.styling?.getScreenStyle(SCREEN_KEY)?.subtitleAlignment
    }

    fun getTitleStyle(): FontStyle? {
        return this.styling?.getFontStyle(this.styling.getScreenStyle(SCREEN_KEY)?.title)
    }

    fun getTitle(cardStyle: String?): Dimensions? {
        // Falls back only when the suffixed lookup returns null.
        return this.styling?.getDimensions("table_list_title_$cardStyle")
            ?: this.styling?.getDimensions("table_list_title")
    }

    fun getSubtitle(cardStyle: String?): Dimensions? {
        return this.styling?.getDimensions("table_list_subtitle_$cardStyle")
            ?: this.styling?.getDimensions("table_list_subtitle")
    }

    fun getEmptyDescription(cardStyle: String?): Dimensions? {
        return this.styling?.getDimensions("table_list_empty_description_$cardStyle")
            ?: this.styling?.getDimensions("table_list_empty_description")
    }

    fun getEmptyMessage(cardStyle: String?): Dimensions? {
        return this.styling?.getDimensions("table_list_empty_message_$cardStyle")
            ?: this.styling?.getDimensions("table_list_empty_message")
    }
}
