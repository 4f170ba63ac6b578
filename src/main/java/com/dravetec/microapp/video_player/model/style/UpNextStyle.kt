/*
 * Builds the up-next and minimized-player styling for one component key from a style provider.
 * getStyleOrNull fetches that key's style values once. It resolves three entries into font or
 * selector styles through the same provider. The four button entries stay raw strings for the
 * caller to resolve later.
 */
package com.dravetec.microapp.video_player.model.style

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

data class UpNextStyle(
    val nextEpisodeSeasonNumberStyle: FontStyle?,
    val nextVideoTitleStyle: FontStyle?,
    val minimizedPlayerContainerBackgroundStyle: SelectorStyle?,
    val upNextButtonsStyleKey: String?,
    val upNextButtonsDimensionKey: String?,
    val watchCreditsButtonKey: String?,
    val watchCreditsButtonDimensionKey: String?,
) {
    companion object {
        private const val NEXT_EPISODE_SEASON_NUMBER = "next_episode_season_number"
        private const val NEXT_VIDEO_TITLE = "next_video_title"
        private const val MINIMIZED_PLAYER_CONTAINER_BACKGROUND =
            "minimized_player_container_background"
        private const val UP_NEXT_BUTTONS_KEY = "up_next_buttons_key"
        private const val UP_NEXT_BUTTONS_DIMENSION_KEY = "button_player_up_next_play_dimensions"
        private const val WATCH_CREDITS_BUTTON_KEY = "watch_credits_button_key"
        private const val WATCH_CREDITS_BUTTON_DIMENSION_KEY = "watch_credits_button_dimensions"

        /**
         * Returns null only when the provider has no values for componentKey. Otherwise an
         * UpNextStyle is always built, though any single field may still be null.
         */
        fun getStyleOrNull(
            componentKey: String,
            stylingManager: StyleProvider,
        ): UpNextStyle? {
            return stylingManager.getStyleValues(componentKey)?.let {
                // The arguments are positional, so they must follow the constructor order: two
                // font styles, then the selector style, then the four key strings.
                UpNextStyle(
                    stylingManager.getFontStyle(it[NEXT_EPISODE_SEASON_NUMBER]),
                    stylingManager.getFontStyle(it[NEXT_VIDEO_TITLE]),
                    stylingManager.getSelectorStyle(it[MINIMIZED_PLAYER_CONTAINER_BACKGROUND]),
                    it[UP_NEXT_BUTTONS_KEY],
                    it[UP_NEXT_BUTTONS_DIMENSION_KEY],
                    it[WATCH_CREDITS_BUTTON_KEY],
                    it[WATCH_CREDITS_BUTTON_DIMENSION_KEY]
                )
            }
        }
    }
}
