/*
 * Builds the up-next model from one content item by finding its video player and up-next items by
 * content type. Analytics metadata pairs the player's metadata with the item's own, the player
 * item is mapped to NextVideoData, and the next URL is taken from the up-next item's "watch_next"
 * button.
 */
package com.dravetec.casting.up_next.mapping

import com.dravetec.casting.up_next.models.NextVideoModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType

class NextVideoMapper : DtoMapper<ContentItem, NextVideoModel>() {
    override fun ContentItem.fromDto(): NextVideoModel {
        val videoPlayer = this.findItem(type = ContentType.VIDEO_PLAYER.type)
        val videoPlayerMetadata = videoPlayer?.properties?.metadata
        val metadata = this.properties?.metadata
        val analyticsMetadata = AnalyticsMetadataModel(videoPlayerMetadata, metadata)

        val upNext = this.findItem(type = ContentType.UP_NEXT.type)

        // With no up-next item or no "watch_next" button, nextVideoUrl is null while the other
        // fields are still filled.
        return NextVideoModel(
            metadata = analyticsMetadata,
            nextVideoData = NextVideoDataMapper().convertNullable(videoPlayer),
            nextVideoUrl = upNext?.properties?.buttons?.get("watch_next")?.properties?.navigation?.requestUrl
        )
    }

    companion object {

    }
}
