/*
 * Immutable value giving one ad's number with its start and end times, which AdBreakInfo holds as
 * its current ad.
 */
package com.dravetec.microapp.video_player.model

data class AdInfo(
    val adNumber: Int,
    val adStartTime: Long,
    val adEndTime: Long
)
