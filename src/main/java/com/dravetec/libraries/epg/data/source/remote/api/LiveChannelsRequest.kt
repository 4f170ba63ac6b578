package com.dravetec.libraries.epg.data.source.remote.api

/**
 * The dates of the guide to fetch, as the program-guide endpoint takes them.
 */
data class LiveChannelsRequest(
    val startDate: String,
    val endDate: String,
)
