/*
 * Builds a CollectionModel from a collection item whose first ContentItem child holds the list
 * settings and the cards. Mode, orientation and cards come from that child, while column counts
 * and the collection's metadata come from the outer item. Each card is mapped through CardMapper
 * with the list's combined metadata as parent.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.collection.model.CollectionModel

class ListModelMapper(val placeholders: Placeholders, val position: Int): DtoMapper<ContentItem, CollectionModel>() {
    override fun fromDto(dto: ContentItem): CollectionModel {

        // Only the first child that is a ContentItem is used, and later children are ignored.
        val listContent = dto.children?.firstOrNull { it is ContentItem }
        val analyticsMetadata = dto.properties?.metadata ?: AnalyticsMetadataModel()

        // The list-level card type is taken from the first card's layout only, so a list that
        // mixes layouts still gets one type.
        val cardTypeDto =
            listContent
                ?.children
                ?.firstOrNull()
                ?.properties
                ?.layout

        val cardType = ListCardType.resolveCardType(
            cardTypeDto,
        ).cardType

        val cardAnalyticsMetadata = AnalyticsMetadataModel(
            listContent?.properties?.metadata,
            analyticsMetadata)

        return CollectionModel(
            listModel = ListModel(
                mode = LayoutStyler.listTypeFor(listContent?.properties?.mode),
                orientation = LayoutStyler.orientationFor(listContent?.properties?.orientation),
                cardType = cardType,
                cardModels = CardMapper(placeholders, position, cardAnalyticsMetadata).convertNullableList(listContent?.children) ?: emptyList(),
                columns = ColumnsMapper().convertNullable(dto.properties?.listColumns)
            ),
            metadata = analyticsMetadata
        )
    }

}
