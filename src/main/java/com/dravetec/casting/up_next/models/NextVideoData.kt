/*
 * Holds the nullable display fields of the next video, filled by NextVideoDataMapper.
 */
package com.dravetec.casting.up_next.models

data class NextVideoData(
    val nId: Int?,
    val videoId: String?,
    val title: String?,
    val showTitle: String?,
    val seasonEpisodeNumber: String?,
    val image: String?,
    val rating: String?,
)
