/*
 * Maps a PAGE content item into ContentDetails by handing its CTA child to CtaMapper and its LIST
 * child to ListMapper. Both mappers are built per call with the same placeholders, card width,
 * metadata and recentlyWatched list.
 */
package com.dravetec.microapp.details.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.microapp.details.model.ContentDetails

class PageMapper(
    val placeholders: Placeholders,
    val cardWidth: Int,
) : DtoMapper<ContentItem, ContentDetails>() {
    /**
     * Read on each fromDto call, so it must be assigned before a conversion for that conversion's
     * child mappers to see it.
     */
    var recentlyWatched = emptyList<ContentItem2>()

    override fun fromDto(dto: ContentItem): ContentDetails = with(dto) {
        if (type != ContentType.PAGE.type) throw RuntimeException("Module isn't Page!")
        // A page without metadata gets a default AnalyticsMetadataModel, which is also stored on
        // the result.
        val metadata = properties?.metadata ?: AnalyticsMetadataModel()
        return ContentDetails(
            ctaDetailsModel = CtaMapper(
                placeholders,
                cardWidth,
                metadata,
                recentlyWatched
            )
                .convertNullable(childOfType(ContentType.CTA.type)),
            listModel = ListMapper(
                placeholders,
                cardWidth,
                metadata,
                recentlyWatched
            )
                .convertNullable(childOfType(ContentType.LIST.type)),
            metadata = metadata,
        )
    }
}
