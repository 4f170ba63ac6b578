package com.dravetec.microapp.category.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.utils.CoreUtils
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import com.dravetec.microapp.category.mapping.mapping.NavigationRouteMapper

/**
 * Maps one card. The same position goes into every card's image. With the default empty
 * recentlyWatched, progress comes only from the item's own percentage.
 */
class MobileCardDtoMapper(
    private val placeholders: Placeholders?,
    private val position: Int,
    private val parentMetadata: AnalyticsMetadataModel?,
    private val recentlyWatched: List<ContentItem2> = emptyList(),
) : DtoMapper<ContentItem, MobileCardModel>() {

    /**
     * Icon shown on the card, if the item defines one.
     */
    fun mapIcon(from: ContentItem): IconModel? {
        val icon = from.properties?.iconKey
        if (icon != null) {
            return IconModel(iconName = icon)
        }
        return null
    }

    /**
     * Progress taken from the matching recently watched entry,
     * otherwise from the item's own progress percentage.
     */
    fun mapProgress(from: ContentItem, recentlyWatched: List<ContentItem2>): ProgressBarModel? {
        // The first recently watched entry whose id equals the item id, compared as strings, wins.
        // Its position/duration takes precedence over the item's own progress.
        for (item in recentlyWatched) {
            if (item.videoId == from.properties?.videoId) {
                return ProgressBarModel(CoreUtils.calculatePercentage(item.duration, item.position) / 100.0)
            }
        }
        // The percentage is scaled to a fraction, e.g. 40 becomes 0.4. There is no progress bar
        // when the item has no progress.
        return from.properties?.progressPercentage?.let { ProgressBarModel(it / 100.0) }
    }

    /**
     * The placeholder type follows this item's own layout. A null item or layout is passed to
     * fromLayout as null.
     */
    fun getPlaceHolderType(from: ContentItem?): Int =
        ListCardType.resolveCardType(from?.properties?.layout).cardType.spanSize

    /**
     * Converts a backend [ContentItem] into a UI-ready [MobileCardModel].
     *
     * This mapper performs several transformations:
     * - Maps text fields (title, caption, metadata label)
     * - Maps the image URL and placeholder
     * - Resolves watch progress from recently watched items
     * - Maps navigation destinations into a mobile-friendly [MobileMetaDataModel]
     *
     * @return A fully populated [MobileCardModel] used by the presentation layer.
     */
    override fun fromDto(from: ContentItem): MobileCardModel {

        val props = from.properties
        // With no placeholder config, placeHolderUrl is an empty string rather than null.
        val image = ImageModel(
            imageUrl = props?.images?.image,
            placeHolderType = getPlaceHolderType(from),
            placeHolderUrl = placeholders?.poster.orEmpty(),
        )

        // The caption falls back to seasonEpisodeNumber when there is no description, so the same
        // text can show in both caption and metaDataLabel. Title and caption may wrap null, while
        // metaDataLabel falls back to an empty string.
        return MobileCardModel(
            imageModel = image,
            cardTitle1 = TextModel(props?.textFields?.title),
            cardTitle2 = TextModel(
                props?.textFields?.description
                    ?: props?.textFields?.seasonEpisodeNumber
            ),
            cardTitle3 = TextModel(props?.textFields?.seasonEpisodeNumber ?: ""),
            metaData = MobileMetaDataModel(
                route = NavigationRouteMapper().convertNullable(props?.navigation)
            ),
            progressBarModel = mapProgress(from, recentlyWatched),
            actionIcon = mapIcon(from),
            serverMetadata = AnalyticsMetadataModel(
                metadata = props?.metadata,
                parentMetadata = parentMetadata
            ),
            ttsModel = TTSModel(speechText = props?.ttsModel?.speechText)
        )
    }

}
