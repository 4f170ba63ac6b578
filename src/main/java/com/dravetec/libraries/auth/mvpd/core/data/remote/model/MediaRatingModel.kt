package com.dravetec.libraries.auth.mvpd.core.data.remote.model

/** The resource that an MVPD authorization asks for: one item of a channel, with its rating. */
data class MediaRatingModel(
    val channelTitle: String,
    val guid: String,
    val itemTitle: String,
    val rating: String?
)
