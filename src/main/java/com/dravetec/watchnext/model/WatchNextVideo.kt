package com.dravetec.watchnext.model

/**
 * Data object containing information about a Watch Next program
 */
data class WatchNextVideo(
    var videoId: String,
    var seriesId: String?,
    val thumbnailUrl: String?,
    var playbackDuration: Int,
    var playbackPosition: Int?,
    val watchedTimestamp: Long,
    val title: String?,
    val showTitle: String?,
    val episodeTitle: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val playbackPermalink: String?,
)
