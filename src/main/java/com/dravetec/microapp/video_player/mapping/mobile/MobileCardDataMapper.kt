/*
 * Turns a ContentItem into a MobileCardModel for a list card, building its image, icon, text
 * slots, navigation, analytics and speech models one by one from the item's properties. The
 * constructor supplies what the item does not carry: placeholder URLs, a drawable shown when the
 * image fails, and the parent's analytics metadata, which each card's own metadata is combined
 * with.
 */
package com.dravetec.microapp.video_player.mapping.mobile

import androidx.annotation.DrawableRes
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
import com.dravetec.microapp.video_player.mapping.NavigationRouteDataMapper

internal class MobileCardDataMapper(
    private val placeholders: Placeholders?,
    @DrawableRes private val defaultImageResId: Int,
    private val parentMetadata: AnalyticsMetadataModel
) : DtoMapper<ContentItem, MobileCardModel>() {

    /**
     * Chooses the placeholder style from the item's layout name through
     * ListCardType.resolveCardType and returns the numeric value of the resolved card type; a null
     * item or a null layout is still handed to that resolver.
     */
    private fun getPlaceHolderType(dto: ContentItem?): Int {
        val layoutName: String? = dto?.properties?.layout

        val cardStyle = ListCardType.resolveCardType(layoutName)
        return cardStyle.cardType.value
    }

    override fun fromDto(dto: ContentItem) : MobileCardModel {
        val imageModel =
            ImageModel(
                imageUrl = dto.properties?.images?.image,
                placeHolderUrl = placeholders?.wide.orEmpty(),
                placeHolderType = getPlaceHolderType(dto),
                errorPlaceHolder = defaultImageResId
            )

        val iconModel = IconModel(
            iconName = dto.properties?.iconKey.orEmpty()
        )

        val badge = TextModel(textData = dto.properties?.textFields?.badge?.text)
        val rightMeta = TextModel(textData = dto.properties?.textFields?.title)
        val leftMeta = TextModel(textData = dto.properties?.textFields?.seasonEpisodeNumber)
        val bottomMeta = TextModel(textData = dto.properties?.textFields?.description)
        val metaDataModel = MobileMetaDataModel (
            NavigationRouteDataMapper().convertNullable(dto.properties?.navigation)
        )
        val metadata = AnalyticsMetadataModel(dto.properties?.metadata, parentMetadata)
        val ttsModel = TTSModel(speechText = dto.properties?.ttsModel?.speechText)

        return MobileCardModel(
            image = imageModel,
            badge = badge,
            rightMeta = rightMeta,
            leftMeta = leftMeta,
            bottomMeta = bottomMeta,
            metaData = metaDataModel,
            metadata = metadata,
            progressModel = iconModel,
            ttsModel = ttsModel
        )
    }
}
