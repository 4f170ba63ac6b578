/*
 * Builds a SkipIntroModel only when the content item carries both an intro start time and an intro
 * end time. It pairs them with the skip-intro button taken from the item's button map.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.video_player.model.SkipIntroModel

class SkipIntroDataMapper(
    val parentMetadata: AnalyticsMetadataModel?,
) : DtoMapper<ContentItem, SkipIntroModel>() {
    override fun fromDto(contentItem: ContentItem): SkipIntroModel? {
        // If either time is missing, the mapper returns null, so that item gets no skip-intro
        // model.
        return if (contentItem.properties?.introStartTime != null &&
            contentItem.properties?.introEndTime != null
        ) {
            // Metadata is chained as button, then item, then this mapper's parentMetadata. The
            // wrapper built from the item becomes the parent that ButtonDataMapper links the
            // button's own metadata to.
            SkipIntroModel(
                introStartTime = contentItem.properties?.introStartTime ?: 0L,
                introEndTime = contentItem.properties?.introEndTime ?: 0L,
                skipIntroButton =
                    ButtonDataMapper(
                        parentMetadata =
                            contentItem.properties?.metadata.let { metadata ->
                                AnalyticsMetadataModel(metadata = metadata, parentMetadata = this.parentMetadata)
                            },
                    ).convertNullable(contentItem.properties?.buttons?.get(SKIP_INTRO_BUTTON_KEY)),
            )
        } else {
            null
        }
    }

    private companion object {
        const val SKIP_INTRO_BUTTON_KEY = "skip_intro"
    }
}
