/*
 * Maps a card item to a MobileCardModel with an image, two title lines, a badge, an optional watch
 * button, navigation metadata and speech text. The card's analytics metadata is built once from
 * its own metadata and the parent's, then passed to ButtonMapper, so the button's analytics nest
 * under the card. The placeholder image is the poster placeholder, and its type is the span size
 * of the card type resolved from the layout.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem

// ContentItem -> MobileCardModel
class MobileCardMapper(
    private val placeholders: Placeholders,
    private val position: Int,
    private val parentMetadata: AnalyticsMetadataModel
) : DtoMapper<ContentItem, MobileCardModel>() {

    companion object

    /**
     * Resolves the layout again rather than reusing CardMapper's choice, and a null item or layout
     * is still passed to resolveCardType.
     */
    fun getPlaceHolderType(item: ContentItem?) : Int{
        return ListCardType.resolveCardType(item?.properties?.layout).cardType.spanSize
    }

    override fun fromDto(dto: ContentItem): MobileCardModel {
        val analyticsMetadata = AnalyticsMetadataModel(dto.properties?.metadata, parentMetadata)
        val image = dto.properties?.images?.image
        val placeHolderType = getPlaceHolderType(dto)

        // Only the button keyed "watch" is mapped, and other entries in the buttons map are
        // dropped.
        val watchButtonDto = dto.properties?.buttons?.get("watch")

        return MobileCardModel(
            imageModel = ImageModel(
                imageUrl = image,
                placeHolderUrl = placeholders.poster.orEmpty(),
                placeHolderType = placeHolderType,
            ),
            cardTitle1 = TextModel(dto.properties?.textFields?.title),
            cardTitle2 = TextModel(dto.properties?.textFields?.airingTime),
            flag = TextModel(
                text = dto.properties?.textFields?.badge?.title
            ),
            actionButton = ButtonMapper(analyticsMetadata).convertNullable(watchButtonDto),
            metaData = MobileMetaDataMapper().convertNullable(dto.properties),
            serverMetadata = analyticsMetadata,
            ttsModel = TTSModel(
                speechText = dto.properties?.ttsModel?.speechText
            )
        )
    }

}
