/*
 * Immutable holder of two optional buttons, one to watch credits and one to watch the next video.
 */
package com.dravetec.microapp.video_player.model

import com.dravetec.components.button.model.ButtonModel

data class UpNextModel(
    val watchCreditsButton: ButtonModel?,
    val watchNextVideoButton: ButtonModel?
)
