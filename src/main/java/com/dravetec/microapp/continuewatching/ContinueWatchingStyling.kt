/*
 * Resolves the background color and font styles for the continue_watching screen from an optional
 * StyleProvider. It returns transparent or null when the provider or style is missing.
 */
package com.dravetec.microapp.continuewatching

import android.graphics.Color
import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle

class ContinueWatchingStyling(
    private val styling: StyleProvider?
) : ScreenStyling {

    /**
     * Falls back to transparent when no provider is injected or the continue_watching screen style
     * is missing.
     */
    override fun getScreenBackgroundColor(): Int = styling?.getScreenStyle(
        COMPONENT_IDENTIFIER
    )?.background ?: Color.TRANSPARENT


    /**
     * A view tag picks the screen's title or subtitle font key. Any identifier other than
     * page_title falls back to the subtitle, and a null provider yields null.
     */
    fun resolveStyle(identifier: String): FontStyle? {
        return styling?.getFontStyle(
            when (identifier) {
                PAGE_TITLE -> { styling.getScreenStyle(COMPONENT_IDENTIFIER)?.title }
                else -> {
                    styling.getScreenStyle(COMPONENT_IDENTIFIER)?.subtitle
                }
            }
        )
    }



    companion object {


        private const val PAGE_TITLE = "page_title"
        private const val COMPONENT_IDENTIFIER = "continue_watching"
    }

}
