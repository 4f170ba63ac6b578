/*
 * Maps one content item into a MobileCardModel made of an image with a placeholder, title and
 * airing-time texts, a flag text, subheading badges, a navigation route, an action icon, a
 * progress bar, analytics and speech text. Nearly every source field is optional, so a missing
 * value becomes an empty string, zero progress or a model wrapping null, and the wrapper models
 * themselves are always created.
 */
package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem

class MobileCardMapper(
    private val imageConfig: Placeholders?,
    private val imageWidth: Int,
    private val parentMetadata: AnalyticsMetadataModel?
) : DtoMapper<ContentItem, MobileCardModel>() {

    /**
     * Uses the span size of the card type resolved from the item's layout as the image placeholder
     * type; a null item or layout is still passed to resolveCardType.
     */
    fun getPlaceHolderType(dto: ContentItem?): Int =
        ListCardType.resolveCardType(dto?.properties?.layout).cardType.spanSize

    override fun fromDto(dto: ContentItem): MobileCardModel {
        val dtoProps = dto.properties
        val imageUrl: String? = dtoProps?.images?.image
        val mobileCardPlaceHolderType = getPlaceHolderType(dto)
        // Only the wide placeholder is used, whatever the card type; with no placeholder config,
        // the placeholder URL is an empty string.
        val placeholderDefault = imageConfig?.wide ?: ""
        val images = ImageModel(
            imageUrl = imageUrl,
            placeHolderUrl = placeholderDefault,
            placeHolderType = mobileCardPlaceHolderType,
        )
        val textContent = dtoProps?.textFields
        val cardTitle = TextModel(textContent?.title)
        // The second title line shows the airing time, not a subtitle field.
        val cardSubtitle = TextModel(textContent?.airingTime)
        // The flag keeps only the badge's title and drops its icon, URL and type.
        val badge = TextModel(textContent?.badge?.title)
        val navigationRouteModel = NavigationRouteMapper().convertNullable(dtoProps?.navigation)
        val meta = MobileMetaDataModel(navigationRouteModel)
        val icons = IconModel(iconName = dtoProps?.iconKey ?: "")
        // Progress defaults to 0.0 when the item gives no percentage.
        val progressBar = ProgressBarModel(percentile = dtoProps?.progressPercentage ?: 0.0)

        // The primary and secondary subheading lists are each mapped into badge models by their
        // own BadgeMapper.
        val subheading = SubheadingsModel(
            subheadings = BadgeMapper().convertNullableList(textContent?.subheading),
            secondarySubheadings = BadgeMapper().convertNullableList(textContent?.secondarySubheading),
        )
        // Card analytics merge the item's metadata with the list-level metadata passed in as
        // parentMetadata.
        val analyticsModel = AnalyticsMetadataModel(dtoProps?.metadata, parentMetadata)
        return MobileCardModel(
            imageModel = images,
            cardTitle1 = cardTitle,
            cardTitle2 = cardSubtitle,
            flag = badge,
            subheadings = subheading,
            metaData = meta,
            actionIcon = icons,
            progressBarModel = progressBar,
            serverMetadata = analyticsModel,
            ttsModel = TTSModel(dtoProps?.ttsModel?.speechText)
        )
    }

}
