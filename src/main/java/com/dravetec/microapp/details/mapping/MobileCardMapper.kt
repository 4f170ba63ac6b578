/*
 * Turns a ContentItem into a MobileCardModel, pulling image, titles, route, analytics metadata,
 * badge icon and speech text from the item's nullable properties. The constructor supplies what
 * the item lacks: the placeholder source, the parent analytics metadata each card's metadata is
 * built with, and the recently watched list. Progress comes from playback position when the item
 * is in that list, else from its own watch percentage.
 */
package com.dravetec.microapp.details.mapping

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

class MobileCardMapper(
    private val config: Placeholders?,
    private val imageWidth: Int,
    private val parentMetadata: AnalyticsMetadataModel,
    private val recentlyWatched: List<ContentItem2>
) :
    DtoMapper<ContentItem, MobileCardModel>() {
    override fun fromDto(dto: ContentItem): MobileCardModel = with(dto) {
        return MobileCardModel(
            imageModel = ImageModel(
                imageUrl = properties?.images?.image,
                placeHolderUrl = config?.wide ?: "",
                placeHolderType = getPlaceHolderType(this),
            ),
            cardTitle1 = TextModel(properties?.textFields?.title),
            cardTitle2 = TextModel(properties?.textFields?.description),
            metaData = MobileMetaDataModel(
                route = NavigationRouteMapper().convertNullable(properties?.navigation)
            ),
            serverMetadata = AnalyticsMetadataModel(properties?.metadata, parentMetadata ),
            cardTitle3 = TextModel(properties?.textFields?.subtitle),
            progressBarModel = getProgressBarModel(this, recentlyWatched),
            actionIcon = getIconModel(this),
            ttsModel = TTSModel(properties?.ttsModel?.speechText)
        )
    }

    /**
     * Resolves the item's card type through ListCardType and returns its span size, so the
     * placeholder type follows the card's span.
     */
    private fun getPlaceHolderType(module: ContentItem?): Int {
        return ListCardType.resolveCardType(module?.properties?.cardType).cardType.spanSize
    }

    /**
     * Gives no badge icon when the item has no iconKey.
     */
    private fun getIconModel(module: ContentItem): IconModel? {
        module.properties?.iconKey?.let { url ->
            return IconModel(
                iconName = url
            )
        } ?: return null
    }

    companion object {
        /**
         * Recently watched data takes priority over the item's own watchPercentage. The first
         * entry whose videoId equals the item's nId as text is used, and null is returned when
         * neither source applies.
         */
        fun getProgressBarModel(module: ContentItem, recentlyWatched: List<ContentItem2>): ProgressBarModel? {
            recentlyWatched.forEach {
                if (it.videoId == module.properties?.nId?.toString()) {
                    return ProgressBarModel(
                        CoreUtils.calculatePercentage(
                            total = it.duration,
                            part = it.position
                        )
                    )
                }
            }
            module.properties?.watchPercentage?.let { percentComplete ->
                return ProgressBarModel(percentile = percentComplete.toDouble() / 100)
            }
            return null
        }
    }
}
