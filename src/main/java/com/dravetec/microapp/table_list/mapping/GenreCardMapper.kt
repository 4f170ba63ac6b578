/*
 * Builds a genre card from a content item, with image, title only, navigation route, analytics
 * metadata, styling tag and speech text. The card type is fixed to GENRE for every item. The image
 * placeholder still follows the span size of the card type resolved from the item's own layout,
 * and that span also picks which table placeholder image is used. A missing title becomes an empty
 * string.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.table_list.model.TablePlaceholders

class GenreCardMapper(
    private val params: TablePlaceholders,
    private val analyticsMetadata: AnalyticsMetadataModel?
) : DtoMapper<ContentItem, MobileCardModel>() {

    override fun ContentItem.fromDto(): MobileCardModel {
        // Taken from the item's layout, not from the fixed GENRE type set below; for example, span
        // 2 selects the wide placeholder.
        val placeholderType = getPlaceHolderType(this)
        val entry = properties

        // The card type is always GENRE whatever the layout, and the item's style is passed
        // through as the styling tag, possibly null.
        return MobileCardModel(
            imageModel = ImageModel(
                entry?.images?.image,
                placeHolderUrl = getPlaceHolderUrl(placeholderType) ?: "",
                placeHolderType = placeholderType,
                errorPlaceHolder = params.rowCount,
                errorPlaceHolderColor = params.columnCount
            ),
            cardTitle1 = TextModel(
                text = entry?.textFields?.title ?: ""
            ),
            metaData = MobileMetaDataModel(
                route = NavigationRouteMapper().convertNullable(entry?.navigation)
            ),
            serverMetadata = AnalyticsMetadataModel(entry?.metadata, analyticsMetadata),
            cardType = ListCardType.GENRE.cardType,
            stylingTag = entry?.style,
            ttsModel = TTSModel(entry?.ttsModel?.speechText)
        )
    }

    fun getPlaceHolderType(contentItem: ContentItem?) =
        ListCardType.resolveCardType(contentItem?.properties?.layout).cardType.spanSize

    // Picks the placeholder image by the card's span size
    fun getPlaceHolderUrl(placeHolderType: Int) =
        when (placeHolderType) {
            1 -> params.placeholders.ultraWide
            2 -> params.placeholders.wide
            3 -> params.placeholders.poster
            4 -> params.placeholders.square
            // Span 5 reuses the poster image like span 3; unmatched spans, for example 6, give an
            // empty URL.
            5 -> params.placeholders.poster
            else -> ""
        }
}
