/*
 * Builds a SquareCardModel from a card content item and always tags it as the square card type,
 * whatever its layout. The layout is still resolved, but only to pick the placeholder image
 * through its span size. The card's analytics metadata is chained under the parent metadata given
 * to the constructor.
 */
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
    override fun ContentItem.fromDto(): SquareCardModel {
        val phType = getPlaceHolderType(this)
        // A missing title or description becomes an empty string rather than null text. Only the
        // top-left badge is read, with no bottom-left fallback.
        return SquareCardModel(
            imageModel = ImageModel(
                imageUrl = properties?.images?.image,
                placeHolderUrl = placeholderFor(phType) ?: "",
                placeHolderType = phType,
                errorPlaceHolder = params.rowCount,
                errorPlaceHolderColor = params.columnCount,
            ),
            topLeftBadgeModel = BadgeDtoMapper().convertNullable(properties?.textFields?.topLeftBadge),
            cardTitle = TextModel(text = properties?.textFields?.title ?: ""),
            cardSubtitle = TextModel(text = properties?.textFields?.description ?: ""),
            metaData = MobileMetaDataModel(
                route = NavigationRouteMapper().convertNullable(properties?.navigation),
            ),
            serverMetadata = AnalyticsMetadataModel(metadata = properties?.metadata, parentMetadata = analyticsMetadata),
            cardType = ListCardType.SQUARE_CARD.cardType,
            ttsModel = TTSModel(properties?.ttsModel?.speechText),
        )
    }

    /**
     * Same span-size table as the promo hero mapper: 1 is ultra-wide, 2 wide, 3 and 5 poster, 4
     * square, and any other value an empty string.
     */
    private fun placeholderFor(placeHolderType: Int): String? =
        when (placeHolderType) {
            1 -> params.placeholders.ultraWide
            2 -> params.placeholders.wide
            3 -> params.placeholders.poster
            4 -> params.placeholders.square
            5 -> params.placeholders.poster
            else -> ""
        }

    /**
     * A null item or layout is passed straight to resolveCardType, whose result decides the span
     * size.
     */
    private fun getPlaceHolderType(dto: ContentItem?): Int =
        ListCardType
            .resolveCardType(
                key = dto?.properties?.layout,
            ).cardType.spanSize
}
