/*
 * Builds a list model from a content item whose children are its cards. Mode, orientation and
 * columns come from the item's properties, and one card type, taken from the first child, is used
 * for the whole list. Each child is mapped by a single ContentCardMapper that shares the list's
 * metadata as analytics parent.
 */
package com.dravetec.microapp.genre.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem

class ListMapper(
    private val placeholders: Placeholders,
    private val imageWidth: Int,
) : DtoMapper<ContentItem, ListModel>() {

    override fun ContentItem.fromDto(): ListModel {
        // Without list metadata, a default AnalyticsMetadataModel becomes the parent for every
        // card.
        val analyticsModel = properties?.metadata ?: AnalyticsMetadataModel()

        // An empty or null child list passes a null layout to resolveCardType.
        val firstItemLayout = children?.firstOrNull()?.properties?.layout
        val cardType = ListCardType.resolveCardType(firstItemLayout).cardType
        // A null result from convertNullableList is replaced by an empty card list.
        return ListModel(
            mode = LayoutStyler.listTypeFor(properties?.mode),
            orientation = LayoutStyler.orientationFor(properties?.orientation),
            columns = ColumnsMapper().convertNullable(properties?.listColumns),
            cardType = cardType,
            cardModels =  ContentCardMapper(placeholders, imageWidth, analyticsModel).convertNullableList(children) ?: emptyList()
        )
    }
}
