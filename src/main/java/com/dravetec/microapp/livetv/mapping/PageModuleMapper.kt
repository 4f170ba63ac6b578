/*
 * Turns the top PAGE item into a LiveTvModel. It takes the child of CTA type and the child of LIST
 * type and hands each to its own mapper, with the page metadata as their parent.
 */
package com.dravetec.microapp.livetv.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.microapp.livetv.model.LiveTvModel

internal class PageModuleMapper(
    private val placeholders: Placeholders,
    private val imageWidth: Int
) : DtoMapper<ContentItem, LiveTvModel>() {

    override fun fromDto(dto: ContentItem): LiveTvModel {
        if (dto.type != ContentType.PAGE.type) throw RuntimeException("Module isn't Page!")
        // A page without metadata gets an empty AnalyticsMetadataModel, which CtaModuleMapper
        // needs because its parent metadata parameter is non-nullable.
        val analyticsMetadataModel = dto.properties?.metadata ?: AnalyticsMetadataModel()
        return LiveTvModel(
            cta = CtaModuleMapper(analyticsMetadataModel).convertNullable(dto.childOfType(ContentType.CTA.type)),
            list = ListModuleMapper(placeholders, imageWidth, analyticsMetadataModel).convertNullable(dto.childOfType(ContentType.LIST.type)),
            metadata = analyticsMetadataModel
        )
    }
}
