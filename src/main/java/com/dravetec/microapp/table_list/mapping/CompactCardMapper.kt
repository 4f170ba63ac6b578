/*
 * Builds a compact mobile card from a content item, with image, title, subtitle and description
 * texts, navigation route, top-left badge, analytics metadata and speech text. The item's layout
 * is resolved to a card type. That type's span size drives both the image's placeholder type and
 * which image from the table placeholders is shown. Missing text fields become empty strings. The
 * card's analytics metadata joins the item's own metadata with the list-level metadata given at
 * construction.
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

class CompactCardMapper(
    private val params: TablePlaceholders,
    private val analyticsMetadata: AnalyticsMetadataModel?
) : DtoMapper<ContentItem, MobileCardModel>() {

    override fun ContentItem.fromDto(): MobileCardModel {

        // Span size from the resolved layout; for example, a layout resolving to span 4 gives
        // placeholder type 4 and the square placeholder image.
        val placeholderType = getPlaceHolderType(this)
        val entry = properties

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
            cardTitle2 = TextModel(
                text = entry?.textFields?.subtitle ?: ""
            ),
            metaData = MobileMetaDataModel(
                route = NavigationRouteMapper().convertNullable(entry?.navigation)
            ),
            cardTitle3 = TextModel(text = entry?.textFields?.description ?: ""),
            topLeftBadgeModel = BadgeDtoMapper().convertNullable(entry?.textFields?.topLeftBadge),
            serverMetadata = AnalyticsMetadataModel(entry?.metadata, analyticsMetadata),
            ttsModel = TTSModel(entry?.ttsModel?.speechText)
        )
    }

    /**
     * The same span size is passed on unchanged as the image's placeholder type.
     */
    fun getPlaceHolderType(contentItem: ContentItem?) =
        ListCardType.resolveCardType(contentItem?.properties?.layout).cardType.spanSize

    // Picks the placeholder image by the card's span size
    fun getPlaceHolderUrl(placeHolderType: Int) =
        when (placeHolderType) {
            1 -> params.placeholders.ultraWide
            2 -> params.placeholders.wide
            3 -> params.placeholders.poster
            4 -> params.placeholders.square
            // Spans 3 and 5 share the poster image; any other span, such as 0 or 6, gets an empty
            // URL.
            5 -> params.placeholders.poster
            else -> ""
        }
}
