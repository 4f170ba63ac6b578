package com.dravetec.microapp.video_player.model

/**
 * isActive is the only mutable field and takes part in equals and hashCode.
 */
data class AdBreakInfo(
    val generalAdCount: Int,
    val adBreakAbsoluteStartTime: Long,
    val adBreakAbsoluteEndTime: Long,
    val adBreakRelativeStartTime: Long,
    val adBreakDuration: Long,
    val currentAd: AdInfo,
    var isActive: Boolean = true // It will give us a clue about ad being active or we are in waiting flow for another ad
)
