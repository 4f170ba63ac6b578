/*
 * Converts a list content item into a ListModel, taking mode, orientation, columns, parentKey and
 * callback from the item's properties and building the cards from its children through
 * CardListMapper.
 */
package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem

class ListModelMapper(
    private val remoteAppConfig: RemoteAppConfig,
    private val imageWidth: Int,
    private val parentMetadata: AnalyticsMetadataModel
) : DtoMapper<ContentItem, ListModel>() {

    override fun fromDto(dto: ContentItem): ListModel {
        val props = dto.properties

        // Merges the list's own metadata with the parent's; the merged model becomes the parent
        // metadata for every card.
        val analyticsModel = AnalyticsMetadataModel(props?.metadata, parentMetadata)

        // Determine card type from first child (if any)
        val firstChild = dto.children?.firstOrNull()
        val layout = firstChild?.properties?.layout
        // The card type for the whole list comes from the first child's layout only; with no
        // children, resolveCardType receives null.
        val cardType = ListCardType.resolveCardType(layout).cardType

        // Placeholder images come from the channel's network branding and may be null when either
        // is missing.
        val placeholders = remoteAppConfig.channel?.networkBranding?.placeholders

        val cards = CardListMapper(
            imageConfig = placeholders,
            imageWidth = imageWidth,
            analyticsMetadata = analyticsModel
        ).convertNullableList(dto.children) ?: emptyList()

        return ListModel(
            mode = LayoutStyler.listTypeFor(props?.mode),
            orientation = LayoutStyler.orientationFor(props?.orientation),
            columns = ColumnsMapper().convertNullable(props?.listColumns),
            cardType = cardType,
            cardModels = cards,
            parentKey = props?.parentKey,
            callback = CallbackMapper().convertNullable(props?.callback),
        )
    }
}
