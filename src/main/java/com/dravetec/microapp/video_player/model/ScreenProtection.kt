package com.dravetec.microapp.video_player.model

/**
 * This data class is used to pass screen protection flag from video app
 *
 * @property enabled True means screen protection will be applied
 */
data class ScreenProtection(val enabled: Boolean = true)
