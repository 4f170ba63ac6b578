package com.dravetec.microapp.video_player.player.components.up_next

import android.graphics.Color
import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.Gradient

/**
 * Every lookup goes through a nullable provider, so with no provider the getters fall back to
 * black or null instead of failing.
 */
class UpNextStylingHelper (
    private val stylingManager: StyleProvider?
) : ScreenStyling {

    /**
     * Returns the screen background color, black when none is styled.
     */
    override fun getScreenBackgroundColor(): Int {
        val themeColorStyle = stylingManager?.getScreenStyle(SCREEN_NAME)
        return themeColorStyle?.background?: Color.BLACK
    }

    fun getBackgroundGradient() : Gradient? {
        // The style values only name a selector style. The gradient is that style's normal
        // gradient, and it is null when the key or style is missing.
        val themeFontStyleKey = stylingManager?.getStyleValues(SCREEN_NAME)?.get(BACKGROUND_GRADIENT_KEY_NAME)
        return  stylingManager?.getSelectorStyle(themeFontStyleKey)?.normal?.gradient
    }

    fun getTextNextEpisodeFontStyle(): FontStyle? {
        val themeFontStyleKey = stylingManager?.getStyleValues(SCREEN_NAME)?.get(TITLE_WEIGHT_KEY_NAME)
        // This value is resolved as a font style, not a selector style.
        return stylingManager?.getFontStyle(themeFontStyleKey)
    }

    private companion object {
        const val SCREEN_NAME = "video_player_up_next"
        private const val TITLE_WEIGHT_KEY_NAME = "title_label"
        private const val BACKGROUND_GRADIENT_KEY_NAME = "background_gradient"
    }
}
