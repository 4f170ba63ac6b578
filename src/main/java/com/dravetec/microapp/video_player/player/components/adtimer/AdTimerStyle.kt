/*
 * Holds the counter and countdown selector styles for the ad timer, built from the style values
 * under one component key.
 */
package com.dravetec.microapp.video_player.player.components.adtimer

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.SelectorStyle

data class AdTimerStyle(
    val adCounterStyle: SelectorStyle?,
    val adCountdownStyle: SelectorStyle?,
) {
    companion object {
        private const val COUNTER_STYLE = "ad_counter_style"
        private const val COUNTDOWN_STYLE = "ad_countdown_style"

        /**
         * Returns null only when the provider has no style values for the key; each field
         * otherwise comes from its fixed entry.
         */
        fun getStyleOrNull(componentKey: String, stylingManager: StyleProvider): AdTimerStyle? {
            return stylingManager.getStyleValues(componentKey)?.let { style ->
                AdTimerStyle(
                    adCounterStyle = stylingManager.getSelectorStyle(style[COUNTER_STYLE]),
                    adCountdownStyle = stylingManager.getSelectorStyle(style[COUNTDOWN_STYLE]),
                )
            }
        }
    }
}
