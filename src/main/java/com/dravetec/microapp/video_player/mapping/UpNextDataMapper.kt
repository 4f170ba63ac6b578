/*
 * Builds the up-next overlay model from a content item's button map. It reads the watch-credits
 * and watch-next buttons under fixed keys and maps each one through its own ButtonDataMapper.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.video_player.model.UpNextModel

class UpNextDataMapper : DtoMapper<ContentItem, UpNextModel>() {
    override fun fromDto(contentItem: ContentItem): UpNextModel {
        // The item's own metadata is the analytics parent for both buttons. A key absent from the
        // map hands convertNullable a null button.
        val creditRollButton =
            ButtonDataMapper(
                parentMetadata = contentItem.properties?.metadata,
            )
                .convertNullable(contentItem.properties?.buttons?.get(WATCH_CREDITS_BUTTON_KEY))

        val watchNextVideoButton =
            ButtonDataMapper(
                parentMetadata = contentItem.properties?.metadata,
            )
                .convertNullable(contentItem.properties?.buttons?.get(WATCH_NEXT_VIDEO_BUTTON_KEY))

        return UpNextModel(
            watchCreditsButton = creditRollButton,
            watchNextVideoButton = watchNextVideoButton,
        )
    }

    private companion object {
        const val WATCH_CREDITS_BUTTON_KEY = "watch_credits"
        const val WATCH_NEXT_VIDEO_BUTTON_KEY = "watch_next"
    }
}
