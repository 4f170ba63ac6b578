/*
 * Program entry whose fields are all nullable, holding start and end times as Long values next to
 * separate preformatted start and end strings.
 */
package com.dravetec.libraries.epg.data.entities

data class Program(
    val programId: String?,
    val channelId: Long?,
    val startDate: Long?,
    val endDate: Long?,
    val posterUrl: String?,
    val programTitle: String?,
    val programShowTitle: String?,
    val programGenre: String?,
    val programSNumberENumber: String?,
    val tvContentRating: String?,
    val ttsSpeechText: String?,
    val formattedStartDate: String?,
    val formattedEndDate: String?
)
