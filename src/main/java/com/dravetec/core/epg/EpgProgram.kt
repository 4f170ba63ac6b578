package com.dravetec.core.epg

/**
 * One program of a channel's schedule, as EpgRepository hands it to the live channel cards.
 * Start and end times are in seconds since the epoch; genres may hold several, split by "/", ","
 * or ".".
 */
data class EpgProgram(
    val startTime: Long? = null,
    val endTime: Long? = null,
    val imageUrl: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val category: String? = null,
    val genres: String? = null,
    val badge: String? = null,
    val contentDescription: String? = null,
)
