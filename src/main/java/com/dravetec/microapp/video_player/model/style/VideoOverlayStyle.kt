/*
 * Builds the resume/restart overlay styling for one component key from a style provider.
 * getStyleOrNull fetches that key's values once and turns the label and episode-title entries into
 * font styles. The button and progress-bar entries pass through as raw strings.
 */
package com.dravetec.microapp.video_player.model.style

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle

 data class VideoOverlayStyle(
    val resumeButtonStyle: String?,
    val restartButtonStyle: String?,
    val videoLabelStyle: FontStyle?,
    val episodeTitleStyle: FontStyle?,
    val progressBarStyle: String?,
 ) {
    companion object {
        private const val RESUME_BUTTON = "resume_button"
        private const val RESTART_BUTTON = "restart_button"
        private const val VIDEO_LABEL = "video_label"
        private const val EPISODE_TITLE = "episode_title"
        private const val PROGRESS_BAR = "progress_bar_key"
        /**
         * Returns null only when the provider has no values for componentKey. Named arguments tie
         * each entry to its field whatever their order.
         */
        fun getStyleOrNull(
            componentKey: String,
            stylingManager: StyleProvider
        ): VideoOverlayStyle? {
            return stylingManager.getStyleValues(componentKey)?.let {
                VideoOverlayStyle(
                    resumeButtonStyle = it[RESUME_BUTTON],
                    restartButtonStyle = it[RESTART_BUTTON],
                    videoLabelStyle = stylingManager.getFontStyle(it[VIDEO_LABEL]  ),
                    episodeTitleStyle = stylingManager.getFontStyle(it[EPISODE_TITLE]),
                    progressBarStyle = it[PROGRESS_BAR]
                )
            }
        }
    }
}
