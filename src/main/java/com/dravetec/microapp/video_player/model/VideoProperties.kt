/*
 * Read-only description of one video: ids, ad configuration, category, the next video's nId and an
 * end-action Navigation, every field nullable.
 */
package com.dravetec.microapp.video_player.model

import com.dravetec.libraries.content_compiler.data.models.Navigation

data class VideoProperties(
    val nId: Int?,
    val videoId: String?,
    val adConfigId: String?,
    val videoCategory: String?,
    val nextVideoNid: Int?,
    val videoEndAction: Navigation?,
)
