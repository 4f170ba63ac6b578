/*
 * Picks the concrete mapper for one list child by resolving its layout to a card type. Text cards
 * go to TextCardMapper, and every other type, hero included, goes to MobileCardMapper.
 * Placeholders and position are only handed on, and each card's metadata is built from its own
 * metadata and the list's.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType

// belongs to ListModel which belongs to CollectionModel
class CardMapper(
    private val placeholders: Placeholders,
    private val position: Int,
    private val parentMetadata: AnalyticsMetadataModel?
) : DtoMapper<ContentItem, BaseMobileCardModel>() {

    override fun fromDto(dto: ContentItem): BaseMobileCardModel? {
        // An item whose type is not the card type throws here instead of being skipped.
        if (dto.type != ContentType.CARD.type)
            throw RuntimeException("Module is not card")
        val metaData = AnalyticsMetadataModel(dto.properties?.metadata, parentMetadata)

        val cardType = ListCardType.resolveCardType(
            dto.properties?.layout
        ).cardType
        // The HeroCard branch and the else branch build the same mapper, so only TextCard changes
        // the result type.
        return when (cardType) {
            BaseListComponent.CardType.HeroCard -> MobileCardMapper(
                placeholders, position, metaData
            ).convert(dto)
            BaseListComponent.CardType.TextCard() -> TextCardMapper(
                metaData
            ).convert(dto)
            else -> MobileCardMapper(placeholders, position, metaData).convert(dto)
        }


    }
}
