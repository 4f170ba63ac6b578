/*
 * Flattens a ContentItem into a VideoData by reading nearly every field from its properties block.
 * Nested text fields, images, callback and metadata are reached through safe calls, so a missing
 * level leaves only that field null. The nested properties and skip-intro models are built by
 * further mappers. The casting poster comes from the constructor rather than from the item, so a
 * caller holding a separate details item can inject its casting images.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.Images
import com.dravetec.microapp.video_player.model.VideoData

/**
 * castingPosters defaults to null, and then assetCastingPoster is null for every item mapped by
 * this instance.
 */
class VideoDataMapper(private val castingPosters: Images? = null) : DtoMapper<ContentItem, VideoData>() {

    override fun fromDto(dto: ContentItem) : VideoData {
        return VideoData(
            nId = dto.properties?.nId,
            title = dto.properties?.textFields?.title,
            showTitle = dto.properties?.textFields?.showTitle,
            seasonEpisodeNumber = dto.properties?.textFields?.seasonEpisodeNumber,
            description = dto.properties?.textFields?.description,
            videoNickname = dto.properties?.textFields?.videoNickname,
            originalAirDate = dto.properties?.textFields?.originalAirDate,
            image = dto.properties?.images?.image,
            rating =  dto.properties?.textFields?.tvContentRating,
            properties = VideoPropertiesDataMapper().convertNullable(dto.properties),
            videoRequestUrl = dto.properties?.callback?.endpoint,
            seriesID = dto.properties?.metadata?.seriesNid?.toString(),
            contentType = dto.properties?.contentType,
            skipIntroModel = SkipIntroDataMapper(dto.properties?.metadata).convertNullable(dto),
            upNextScheduleTimeInterval = dto.properties?.upNextScheduleTimeInterval,
            assetCastingPoster = castingPosters?.image,
            playbackPermalink = dto.properties?.playbackPermalink
        )
    }
}
