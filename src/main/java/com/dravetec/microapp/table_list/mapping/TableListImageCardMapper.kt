/*
 * Builds an image card model from a content item, filling in the image, badges, progress,
 * navigation, text details, analytics and an optional options menu. A span size is resolved from
 * the item's layout and content type. That span size picks a placeholder image from the injected
 * placeholders and is also passed on as the placeholder type. Once the card is built, every option
 * card in its menu gets a back reference to the finished card.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.ImageCardDetailsModel
import com.dravetec.components.card.model.ImageCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.table_list.model.TablePlaceholders

class TableListImageCardMapper(
    private val params: TablePlaceholders,
    private val analyticsMetadata: AnalyticsMetadataModel?
) : DtoMapper<ContentItem, ImageCardModel>() {

    // Picks the placeholder image for the card's span size
    fun getPlaceholderUrl(spanSize: Int): String? = when (spanSize) {
        1 -> params.placeholders.poster
        2 -> params.placeholders.wide
        3 -> params.placeholders.ultraWide
        4 -> params.placeholders.square
        // Span sizes 3 and 5 share the ultra-wide placeholder. Any other size returns an empty
        // string, not null, so the caller's null fallback only takes effect when a placeholder
        // field itself is null.
        5 -> params.placeholders.ultraWide
        else -> ""
    }

    /**
     * A null percentage gives no progress bar model at all, not a bar at zero. For example, 0.4
     * becomes a bar holding 0.4, and null stays null.
     */
    fun Double?.toProgressBarModel() = this?.let {
        ProgressBarModel(it)
    }

    /**
     * Here the span size comes from the item's layout, while the card type further down is
     * resolved from the item's card type field. Both are paired with the content type, so the two
     * can resolve differently for the same item.
     */
    fun getPlaceHolderType(contentItem: ContentItem?): Int =
        ListCardType.resolveCardType(
            contentItem?.properties?.layout,
            contentItem?.properties?.contentType
        ).cardType.spanSize

    override fun ContentItem.fromDto(): ImageCardModel {
        val badgeListMapper = BadgeDtoMapper()
        // The options list is built only when the item has both a "more" button and menu buttons;
        // if either is missing the list stays null.
        val optionsModelList =
            properties?.buttons?.get("more")?.run {
                // Inside run the receiver is the "more" button, so the labelled this is needed to
                // reach the content item's properties; the button is what gets converted.
                this@fromDto.properties?.menuButtons?.let { menuButtons ->
                    OptionListMapper(analyticsMetadata, menuButtons).convert(this)
                }
            }

        val placeHolderType = getPlaceHolderType(this)
        return ImageCardModel(
            imageModel = ImageModel(
                imageUrl = properties?.images?.image,
                placeHolderUrl = getPlaceholderUrl(placeHolderType) ?: "",
                errorPlaceHolder = params.rowCount,
                errorPlaceHolderColor = params.columnCount,
                placeHolderType = placeHolderType
            ),
            progressBarModel = properties?.progressPercentage.toProgressBarModel(),
            topLeftBadgeModel = badgeListMapper.convertNullable(properties?.textFields?.topLeftBadge),
            bottomLeftBadgeModel = BadgeMapper().convertNullable(properties?.textFields?.bottomLeftBadge),
            bottomRightBadgeModel = badgeListMapper.convertNullable(properties?.textFields?.bottomRightBadge),
            network = properties?.network,
            metaData = MobileMetaDataModel(NavigationRouteMapper().convertNullable(properties?.navigation)),
            imageCardDetailsModel = ImageCardDetailsModel(
                title = TextModel(properties?.textFields?.title),
                subtitle = TextModel(properties?.textFields?.description),
                subheadings = SubheadingsModel(
                    subheadings = BadgeDtoMapper().convertNullableList(properties?.textFields?.subheading),
                    secondarySubheadings = BadgeDtoMapper().convertNullableList(properties?.textFields?.secondarySubheading)
                ),
                position = if (properties?.layout == ListCardType.IMAGE_TABLET_CARD.cardKey) {
                    // Only the tablet image layout places the details to the right of the image;
                    // every other layout, including a missing one, puts them below.
                    ImageCardDetailsModel.Position.RIGHT
                } else ImageCardDetailsModel.Position.BOTTOM,
                originalAirDate = TextModel(properties?.textFields?.originalAirDate)
            ),
            serverMetadata = AnalyticsMetadataModel(
                properties?.metadata,
                analyticsMetadata
            ),
            filterObject = properties?.filterObject,
            cardType = ListCardType.resolveCardType(
                properties?.cardType,
                properties?.contentType
            ).cardType,
            id = properties?.nId.toString(),
            isProgressBarVisible = properties?.isProgressBarVisible,
            ttsModel = TTSModel(properties?.ttsModel?.speechText)
        ).apply {
            // The list is attached after construction so the option cards can point at this exact
            // card instance, which does not exist yet while the constructor arguments are being
            // evaluated.
            listModel = optionsModelList
            // Option cards keep a reference back to the card they belong to
            listModel?.cardModels?.forEach {
                // Entries of other card model types in the list are left without a link.
                if (it is OptionCardModel) {
                    it.linkedCard = this
                }
            }
        }
    }
}
