/*
 * Turns a LIST content item into a ListModel. Mode and orientation are resolved through
 * LayoutStyler, columns through ColumnsMapper, and each child item becomes a card through
 * MobileCardMapper. The card mapper receives this list's metadata combined with the inherited
 * analyticsMetadata.
 */
package com.dravetec.microapp.details.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import com.dravetec.libraries.content_compiler.data.models.ContentType

class ListMapper(
    val placeholders: Placeholders,
    val cardWidth: Int,
    val analyticsMetadata: AnalyticsMetadataModel,
    val recentlyWatched: List<ContentItem2>,
) : DtoMapper<ContentItem, ListModel>() {

    override fun fromDto(dto: ContentItem): ListModel = with(dto) {
        // Items of any other type are rejected with a RuntimeException.
        if (type != ContentType.LIST.type) throw RuntimeException("Module is not LIST")
        // The card type is taken from the first child's layout only, so that one layout value
        // governs all cards. cardModels falls back to an empty list when the conversion result is
        // null.
        return ListModel(
            mode = LayoutStyler.listTypeFor(properties?.mode),
            orientation = LayoutStyler.orientationFor(properties?.orientation),
            columns = ColumnsMapper().convertNullable(properties?.listColumns),
            headerModel = TextModel(
                text = properties?.headLines?.slot1?.text
            ),
            cardType = ListCardType.resolveCardType(
                children?.firstOrNull()?.properties?.layout
            ).cardType,
            cardModels = MobileCardMapper(
                placeholders,
                cardWidth,
                AnalyticsMetadataModel(properties?.metadata, analyticsMetadata),
                recentlyWatched
            )
                .convertNullableList(children) ?: emptyList(),
        )
    }
}
