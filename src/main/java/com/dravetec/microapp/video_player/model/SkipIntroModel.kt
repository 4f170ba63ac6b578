/*
 * Immutable value pairing an intro's start and end times with an optional skip button.
 */
package com.dravetec.microapp.video_player.model

import com.dravetec.components.button.model.ButtonModel

data class SkipIntroModel(
    val introStartTime: Long,
    val introEndTime: Long,
    val skipIntroButton: ButtonModel?
)
