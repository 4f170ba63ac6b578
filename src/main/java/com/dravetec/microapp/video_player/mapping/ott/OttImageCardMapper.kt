/*
 * Builds a TV image card model from one content item. The model holds the main and featured images
 * with their placeholders, the text fields, badges, a navigation route, analytics metadata and the
 * download state. Badges go through BadgeDataMapper and navigation through
 * NavigationRouteDataMapper. The item's own metadata is linked to the parent metadata given at
 * construction. The main image's placeholder type is the span size of the card type resolved from
 * the item's layout.
 */
package com.dravetec.microapp.video_player.mapping.ott

import androidx.annotation.DrawableRes
import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.card.model.ImageCardDetailsModel
import com.dravetec.components.card.model.OttImageCardModel
import com.dravetec.components.card.model.OttMetaDataModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.video_player.mapping.BadgeDataMapper
import com.dravetec.microapp.video_player.mapping.NavigationRouteDataMapper

class OttImageCardMapper(
    private val placeholders: Placeholders?,
    @DrawableRes private val defaultImageResId: Int,
    private val parentMetadata: AnalyticsMetadataModel?,
) : DtoMapper<ContentItem, OttImageCardModel>() {

    /**
     * Resolves the item's layout string through ListCardType and returns that card type's span
     * size, which becomes the main image's placeholder type. A null item or layout is still handed
     * to resolveCardType.
     */
    private fun getPlaceHolderType(originalItem: ContentItem?): Int {
        val type = originalItem?.properties?.layout
        return ListCardType.resolveCardType(type).cardType.spanSize
    }

    /**
     * When placeholders is null, both placeholder strings become empty through orEmpty. The
     * constructor's default resource is the main image's error drawable. The featured image
     * instead uses the square placeholder with a fixed placeholder type of 4.
     */
    override fun ContentItem.fromDto(): OttImageCardModel {
        // This mapper instance serves the single badges, while each bottom badge list builds its
        // own BadgeDataMapper.
        val badgeDataMapper = BadgeDataMapper()
        // parentMetadata may be null. OttSwimlaneDataMapper always passes null, so its cards carry
        // only their own metadata.
        return OttImageCardModel(
            mainImage = ImageModel(
                image = properties?.images?.image,
                placeholderType = getPlaceHolderType(this),
                placeholder = placeholders?.poster.orEmpty(),
                errorDrawable = defaultImageResId,
            ),
            extraDetail = ImageCardDetailsModel(
                subHeading = TextModel(properties?.textFields?.subheading),
                secondarySubheading = TextModel(properties?.textFields?.secondarySubheading),
                subheadingsModel = SubheadingsModel(
                    bottomLeftBadge = BadgeDataMapper().convertNullableList(properties?.textFields?.bottomLeftBadge),
                    bottomRightBadge = BadgeDataMapper().convertNullableList(properties?.textFields?.bottomRightBadge),
                ),
            ),
            badgeModel = badgeDataMapper.convertNullable(properties?.textFields?.badge),
            network = properties?.network,
            topLeftBadge = badgeDataMapper.convertNullable(properties?.textFields?.topLeftBadge),
            bottomLeftBadge = badgeDataMapper.convertNullable(properties?.textFields?.bottomLeftCardBadge),
            metaData = OttMetaDataModel(
                title = TextModel(properties?.textFields?.title),
                subhead = TextModel(properties?.textFields?.subhead),
                flagPill = BadgeModel(
                    text = TextModel(properties?.textFields?.flag?.text)
                ),
                topRightImage = ImageModel(
                    image = properties?.images?.featured,
                    placeholder = placeholders?.square.orEmpty(),
                    placeholderType = 4,
                ),
                navigationRoute = NavigationRouteDataMapper().convertNullable(properties?.navigation),
            ),
            metadata = AnalyticsMetadataModel(
                analyticsMetadataModel = properties?.metadata,
                parentModel = parentMetadata,
            ),
            ttsProperties = TTSModel(properties?.download?.state)
        )
    }
}
