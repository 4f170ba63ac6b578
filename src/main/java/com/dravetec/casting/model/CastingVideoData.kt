/*
 * Immutable description of one item to cast; every field except the two booleans defaults to null,
 * so callers pass only what they know.
 */
package com.dravetec.casting.model

data class CastingVideoData(
    val nId: Int? = null,
    val videoId: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val videoPosition: Long? = null,
    val autoPlay: Boolean = false,
    val isVOD: Boolean = false,
    val channelName: String? = null,
    val customMetaData: CastingRequestModel? = null,
    val nextVideoUrl: String? = null,
    val contentType: String? = null,
    val seriesId: String? = null,
)
