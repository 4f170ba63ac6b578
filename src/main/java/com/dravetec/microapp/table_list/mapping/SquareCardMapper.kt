package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.SquareCardModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.table_list.model.TablePlaceholders

class SquareCardMapper(
    private val params: TablePlaceholders,
    private val analyticsMetadata: AnalyticsMetadataModel?,
) : DtoMapper<ContentItem, SquareCardModel>() {
    /**
     * The image placeholder follows the span size of the item's own layout, while the card layout
     * is always SQUARE_CARD.
     */
    override fun ContentItem.fromDto(): SquareCardModel {
        val phType = getPlaceHolderType(this)
        // Missing title or description become empty text rather than null. Cards always start
        // unselected.
        return SquareCardModel(
            image = ImageModel(
                imageUrl = properties?.images?.image,
                placeHolderId = placeholderFor(phType) ?: "",
                placeHolderType = phType,
                rowCount = params.rowCount,
                columnCount = params.columnCount,
            ),
            topLeftBadge = BadgeDtoMapper().convertNullable(properties?.textFields?.topLeftBadge),
            title = TextModel(text = properties?.textFields?.title ?: ""),
            description = TextModel(text = properties?.textFields?.description ?: ""),
            mobileMetaDataModel = MobileMetaDataModel(
                deeplink = NavigationRouteMapper().convertNullable(properties?.navigation),
            ),
            isSelected = false,
            analyticsModel = AnalyticsMetadataModel(metaData = properties?.metadata, parentMetadata = analyticsMetadata),
            layout = ListCardType.SQUARE_CARD.cardType,
            ttsModel = TTSModel(properties?.ttsModel?.url),
        )
    }

    /**
     * Span sizes map to placeholder ids in the same way as the hero card mapper. Other sizes give
     * an empty id.
     */
    private fun placeholderFor(placeHolderType: Int): String? =
        when (placeHolderType) {
            1 -> params.placeholders.placeholderOne
            2 -> params.placeholders.placeholderTwo
            3 -> params.placeholders.placeholderThree
            4 -> params.placeholders.placeholderFour
            5 -> params.placeholders.placeholderThree
            else -> ""
        }

    private fun getPlaceHolderType(dto: ContentItem?): Int =
        ListCardType
            .resolveCardType(
                cardType = dto?.properties?.layout,
            ).cardType.spanSize
}
