/*
 * Maps one child ContentItem to a MobileCardModel for a list card. The card's layout is resolved
 * into a card type whose span size becomes the image placeholder type, and the wide placeholder
 * URL is the fallback image. Text fields fill the three titles and the flag, and the navigation
 * block becomes the card's route. The item's metadata is layered on the parent metadata given by
 * the list.
 */
package com.dravetec.microapp.livetv.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem

class MobileCardMapper(
    private val placeholders: Placeholders?,
    private val imageWidth: Int,
    private val parentMetadata: AnalyticsMetadataModel
) : DtoMapper<ContentItem, MobileCardModel>() {

    private fun createIcon(dto: ContentItem): IconModel? {
        // With no icon key there is no action icon, because the IconModel is built only inside
        // let.
        return dto.properties?.iconKey?.let { IconModel(it) }
    }

    /**
     * This method is public and accepts null, so a caller can ask for a span size without a card;
     * a null item resolves through ListCardType with a null layout.
     */
    fun getPlaceHolderType(dto: ContentItem?): Int {
        val layout = dto?.properties?.layout
        return ListCardType.resolveCardType(layout).cardType.spanSize
    }

    override fun fromDto(dto: ContentItem): MobileCardModel {

        val imageUrl = dto.properties?.images?.image
        val spanSize = getPlaceHolderType(dto)

        // When placeholders is null, the placeholder URL is an empty string.
        val imageModel = ImageModel(
            imageUrl = imageUrl,
            placeHolderUrl = placeholders?.wide.orEmpty(),
            placeHolderType = spanSize
        )

        // cardTitle3 joins rating, season/episode number and episode title with four spaces each.
        // Missing parts become empty, so a rating of only "TV-14" gives "TV-14" followed by eight
        // spaces.
        return MobileCardModel(
            imageModel = imageModel,
            cardTitle1 = TextModel(text = dto.properties?.textFields?.showTitle),
            cardTitle2 = TextModel(text = dto.properties?.textFields?.description),
            cardTitle3 = TextModel(
                text = dto.properties?.textFields?.tvContentRating.orEmpty()
                        + "    " + dto.properties?.textFields?.seasonEpisodeNumber.orEmpty()
                        + "    " + dto.properties?.textFields?.episodeTitle.orEmpty()
            ),
            flag = TextModel(text = dto.properties?.textFields?.startTime),
            metaData = MobileMetaDataModel(
                route = NavigationRouteMapper().convertNullable(dto.properties?.navigation),
                label = dto.properties?.textFields?.startDate
            ),
            serverMetadata = AnalyticsMetadataModel(dto.properties?.metadata, parentMetadata),
            actionIcon = createIcon(dto),
            ttsModel = TTSModel(dto.properties?.ttsModel?.speechText)
        )
    }
}
