/*
 * Builds a mobile card from one content item: an image with the wide placeholder URL and a
 * placeholder type from the item's layout, a badge title, genre labels, a navigation route, speech
 * text and analytics. The analytics passed to the constructor become the parent of each card's own
 * metadata, so one mapper instance serves all cards of one list.
 */
package com.dravetec.microapp.genre.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.genre.di.GenreComponent

class ContentCardMapper(
    private val placeholders: Placeholders?,
    private val imageWidth: Int,
    private val analytics: AnalyticsMetadataModel?
) : DtoMapper<ContentItem, MobileCardModel>(), GenreComponent {

    /**
     * The span size of the card type resolved from the item's layout; a null item or layout is
     * still passed on to resolveCardType.
     */
    fun getPlaceHolderType(item: ContentItem?): Int {
        return ListCardType.resolveCardType(item?.properties?.layout).cardType.spanSize
    }

    override fun ContentItem.fromDto(): MobileCardModel {
        val imageUrl = properties?.images?.image
        val placeholderType = getPlaceHolderType(this)
        val imageModel = ImageModel(
            imageUrl = imageUrl,
            placeHolderUrl = placeholders?.wide.orEmpty(),
            placeHolderType = placeholderType,
        )

        val title = TextModel(
            text = properties?.textFields?.badge?.title
        )

        val metaData = MobileMetaDataModel(
            route = NavigationRouteMapper().convertNullable(properties?.navigation)
        )

        // Stays null when the item has no genres; each genre string becomes its own TextModel.
        val genre = properties?.genres?.map { TextModel(text = it) }

        // Nests the card's metadata under the analytics handed to this mapper, which ListMapper
        // fills with the list's metadata.
        val analyticsModel = AnalyticsMetadataModel(
            metadata = properties?.metadata,
            parentMetadata = this@ContentCardMapper.analytics
        )

        // A TTSModel is built even when the speech text is null, because a plain let runs on a
        // null value too.
        val tts = properties?.ttsModel?.speechText.let {
            TTSModel(it)
        }

        return MobileCardModel(
            imageModel = imageModel,
            cardTitle1 = title,
            genres = genre,
            ttsModel = tts,
            metaData = metaData,
            serverMetadata = analyticsModel
        )
    }
}
