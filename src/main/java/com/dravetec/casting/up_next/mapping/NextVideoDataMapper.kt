/*
 * Flattens a content item's nested properties, text fields and images into a NextVideoData. Each
 * value is read through safe calls, so a missing level in any chain leaves only that field null
 * instead of throwing.
 */
package com.dravetec.casting.up_next.mapping

import com.dravetec.casting.up_next.models.NextVideoData
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem

class NextVideoDataMapper : DtoMapper<ContentItem, NextVideoData>() {
    override fun ContentItem.fromDto(): NextVideoData {
        // If properties itself is null, all seven fields of the result come out null.
        val nId = this.properties?.nId
        val videoId = this.properties?.videoId
        val title = this.properties?.textFields?.title
        val showTitle = this.properties?.textFields?.showTitle
        val seasonEpisodeNumber = this.properties?.textFields?.seasonEpisodeNumber
        val image = this.properties?.images?.image
        val rating = this.properties?.textFields?.tvContentRating

        return NextVideoData(
            nId = nId,
            videoId = videoId,
            title = title,
            showTitle = showTitle,
            seasonEpisodeNumber = seasonEpisodeNumber,
            image = image,
            rating = rating
        )
    }
}
