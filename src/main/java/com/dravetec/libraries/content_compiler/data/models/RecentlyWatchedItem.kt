package com.dravetec.libraries.content_compiler.data.models

/**
 * One recently watched video: where playback stopped and when. The continue-watching service
 * names the same values videoId, position, timestamp and percentWatched.
 */
data class RecentlyWatchedItem(
    val bcId: String,
    val duration: Long,
    val watchedPosition: Long,
    val watchedTimestamp: Long,
    val progress: Double = 0.0,
    val idType: String = "",
    val serviceId: String = "",
    val seriesId: String? = null,
    val externalId: String = "",
) {
    constructor(
        videoId: String,
        duration: Long,
        position: Long,
        percentWatched: Double,
        timestamp: Long,
        idType: String,
        serviceId: String,
        seriesId: String?,
        externalID: String,
    ) : this(videoId, duration, position, timestamp, percentWatched, idType, serviceId, seriesId, externalID)

    val videoId: String get() = bcId
    val position: Long get() = watchedPosition
    val timestamp: Long get() = watchedTimestamp
}

/** The recently watched item under the name that the mappers and screens use. */
typealias ContentItem2 = RecentlyWatchedItem
