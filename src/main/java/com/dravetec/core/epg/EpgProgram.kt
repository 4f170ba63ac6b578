package com.dravetec.core.epg

/**
 * One programme of a channel's guide, as the live channel cards show it. Times are in seconds;
 * title is the show, subtitle the episode, category its season and episode numbers.
 */
class EpgProgram(
    val id: String?,
    val channelId: Long?,
    val startTime: Long?,
    val endTime: Long?,
    val imageUrl: String?,
    val subtitle: String?,
    val title: String?,
    val genres: String?,
    val category: String?,
    val badge: String?,
    val contentDescription: String?,
    val formattedStartTime: String?,
    val formattedEndTime: String?,
)
