package com.dravetec.microapp.video_player.model

/**
 * ControlsProperties is used to control the properties of the Skip Promo
 * @property isSkipPromoEnabled true if the Skip Promo is enabled, false otherwise
 */
data class ControlsProperties(
    var isSkipPromoEnabled: Boolean = false
)
