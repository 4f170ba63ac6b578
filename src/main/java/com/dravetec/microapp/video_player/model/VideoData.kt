/*
 * Holds one video's catalog details, all nullable, together with mutable playback state such as
 * start time, duration and watched flags, which start at zero or false unless given.
 */
package com.dravetec.microapp.video_player.model

/**
 * Equality, hashing and copy cover every constructor property, including the var playback fields,
 * so changing one of those alters equals and hashCode.
 */
data class VideoData(
    val nId: Int?,
    val title: String?,
    val showTitle: String?,
    val seasonEpisodeNumber: String?,
    val description: String?,
    val videoNickname: String?,
    val originalAirDate: String?,
    val image: String?,
    val rating: String?,
    val properties: VideoProperties?,
    val videoRequestUrl: String?,
    val seriesID: String?,
    val contentType: String?,
    var playbackStartTime: Long = 0L,
    var isPreviouslyWatched: Boolean = false,
    var removedFromRecentAfterFullyWatched: Boolean = false,
    var duration: Long = 0L,
    var skipIntroModel: SkipIntroModel?,
    var upNextScheduleTimeInterval: Long?,
    var assetCastingPoster: String?,
    val playbackPermalink: String? = null
)
