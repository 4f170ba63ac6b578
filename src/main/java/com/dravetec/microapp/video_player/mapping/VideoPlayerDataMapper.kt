/*
 * Builds the player screen model from a parent ContentItem by picking out its child items by
 * content type: the video player, details, up-next, list and end-card children. Each part of the
 * result comes from its matching child, so a missing child nulls only its own fields, while the
 * minimized player texts come from the parent itself. Analytics metadata combines the player
 * child's metadata with the parent's.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.microapp.video_player.model.ControlsProperties
import com.dravetec.microapp.video_player.model.VideoPlayerModel

class VideoPlayerDataMapper : DtoMapper<ContentItem, VideoPlayerModel>() {

    override fun fromDto(dto: ContentItem): VideoPlayerModel {
        val videoPlayerContent = dto.childOfType(ContentType.VIDEO_PLAYER.type)
        val detailsContent = dto.childOfType(ContentType.DETAILS.type)
        val upNextContent = dto.childOfType(ContentType.UP_NEXT.type)
        val listContent = dto.childOfType(ContentType.LIST.type)
        val metadata = AnalyticsMetadataModel(videoPlayerContent?.properties?.metadata, dto.properties?.metadata)
        val endCardContent = dto.childOfType(ContentType.END_CARD.type)
        // Casting images are read from the details child, not from the player child, and are
        // injected into VideoDataMapper so the video data carries the poster even though it lives
        // in a sibling item.
        val videoData =
            VideoDataMapper(castingPosters = detailsContent?.properties?.castingImages)
                .convertNullable(videoPlayerContent)
        val upNext = UpNextDataMapper().convertNullable(upNextContent)
        val endPoint = listContent?.properties?.callback?.endpoint
        val minimizedPlayerTitle = dto.properties?.textFields?.minimizedPlayerTitle
        val minimizedPlayerSubtitle = dto.properties?.textFields?.minimizedPlayerSubtitle
        val endCardEndPoint = endCardContent?.properties?.callback?.endpoint
        val pageName = videoPlayerContent?.properties?.metadata?.pageName
        val controlsProperties = ControlsProperties()
        return VideoPlayerModel(
            videoData = videoData,
            upNextModel = upNext,
            endCardRequestUrl = endCardEndPoint,
            listRequestUrl = endPoint,
            minimizedPlayerTitle = minimizedPlayerTitle,
            minimizedPlayerSubtitle = minimizedPlayerSubtitle,
            metadata = metadata,
            controlsProperties = controlsProperties
        )
    }
}
