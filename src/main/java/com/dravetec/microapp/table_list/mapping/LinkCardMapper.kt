/*
 * Converts a content item into a link card model. The title falls back to an empty string when the
 * item has none, the icon is always the same arrow icon, and the card type is always the link-card
 * type whatever the item's layout says.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.LinkCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem

class LinkCardMapper(
    private val analyticsMetadata: AnalyticsMetadataModel?
) : DtoMapper<ContentItem, LinkCardModel>() {

    /**
     * The item's own metadata and the mapper's constructor-supplied analytics metadata both go
     * into the card's server metadata, so every card from one mapper carries the same outer
     * analytics context.
     */
    override fun ContentItem.fromDto(): LinkCardModel =
        LinkCardModel(
            cardTitle = TextModel(
                properties?.textFields?.title ?: ""
            ),
            metaData = MobileMetaDataModel(
                NavigationRouteMapper().convertNullable(properties?.navigation)
            ),
            icon = IconModel(
                iconName = "link_arrow"
            ),
            serverMetadata = AnalyticsMetadataModel(
                properties?.metadata,
                analyticsMetadata
            ),
            cardType = ListCardType.LINK_CARD.cardType,
            ttsModel = TTSModel(properties?.ttsModel?.speechText),
        )
}
