/*
 * Turns a ContentItem into an ImageCardModel: a poster-style card with an image, up to three
 * badges, a network logo, title and subtitle details, navigation, analytics and speech text.
 * Unlike the list card mapper, it takes the placeholder style from the shared getCardType helper
 * and uses the poster placeholder URL. Parent analytics metadata from the constructor is combined
 * with each item's own metadata.
 */
package com.dravetec.microapp.video_player.mapping.mobile

import androidx.annotation.DrawableRes
import com.dravetec.base.common.TTSModel
import com.dravetec.components.card.model.ImageCardDetailsModel
import com.dravetec.components.card.model.ImageCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.video_player.mapping.BadgeDataMapper
import com.dravetec.microapp.video_player.mapping.NavigationRouteDataMapper
import com.dravetec.microapp.video_player.mapping.getCardType

internal class MobileImageCardMapper(
    private val placeholders: Placeholders?,
    @DrawableRes private val defaultImageResId: Int,
    private val parentMetadata: AnalyticsMetadataModel
) : DtoMapper<ContentItem, ImageCardModel>() {

    /**
     * Returns the numeric value of whatever card type getCardType resolves for the whole item.
     */
    private fun getPlaceHolderType(dto: ContentItem): Int {
        return getCardType(dto).value
    }

    override fun fromDto(dto: ContentItem) : ImageCardModel {
        // One BadgeDataMapper is created per conversion and reused for all three badge positions;
        // each badge field is passed in even when it is null.
        val badgeMapper = BadgeDataMapper()

        val imageModel = ImageModel(
            imageUrl = dto.properties?.images?.image,
            placeHolderUrl = placeholders?.poster.orEmpty(),
            placeHolderType = getPlaceHolderType(dto),
            errorPlaceHolder = defaultImageResId
        )

        // The season and episode text serves as the subtitle under the title.
        val imageCardDetailsModel = ImageCardDetailsModel(
            title = TextModel(textData = dto.properties?.textFields?.title),
            subtitle = TextModel(textData = dto.properties?.textFields?.seasonEpisodeNumber),
        )

        val metaDataModel =
            MobileMetaDataModel(NavigationRouteDataMapper().convertNullable(dto.properties?.navigation))
        // Item metadata is combined with the parent's, so all cards mapped by one mapper instance
        // share the same parent context.
        val metadata = AnalyticsMetadataModel(dto.properties?.metadata, parentMetadata)
        val ttsModel = TTSModel(speechText = dto.properties?.ttsModel?.speechText)

        return ImageCardModel(
            image = imageModel,
            topLeftBadge = badgeMapper.convertNullable(dto.properties?.textFields?.topLeftBadge),
            bottomLeftBadge = badgeMapper.convertNullable(dto.properties?.textFields?.bottomLeftBadge),
            bottomRightBadge = badgeMapper.convertNullable(dto.properties?.textFields?.bottomRightBadge),
            logo = dto.properties?.network,
            metaData = metaDataModel,
            details = imageCardDetailsModel,
            metadata = metadata,
            ttsModel = ttsModel
        )
    }
}
