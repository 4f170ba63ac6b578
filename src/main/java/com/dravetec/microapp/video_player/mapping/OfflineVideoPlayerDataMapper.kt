/*
 * Builds a VideoPlayerModel for offline playback from a content item, filling only the video data,
 * the analytics metadata and the controls, with skip promo turned off.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.video_player.model.ControlsProperties
import com.dravetec.microapp.video_player.model.VideoPlayerModel

class OfflineVideoPlayerDataMapper : DtoMapper<ContentItem, VideoPlayerModel>() {
    override fun fromDto(contentItem: ContentItem): VideoPlayerModel {
        return VideoPlayerModel(
            videoData = VideoDataMapper().convertNullable(contentItem),
            null,
            null,
            metadata =
                (contentItem.properties?.metadata).let {
                    // Reached even when the item has no metadata, because let is applied without
                    // ?., so the model always gets an AnalyticsMetadataModel.
                    AnalyticsMetadataModel(metadata = it, parentMetadata = contentItem.properties?.metadata)
                },
            controlsProperties = ControlsProperties(isSkipPromoEnabled = false),
        )
    }
}
