package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.PromoHeroCardModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.table_list.model.TablePlaceholders

class PromoHeroCardMapper(
    private val params: TablePlaceholders,
    private val analyticsMetadata: AnalyticsMetadataModel?,
    private val isAltLayout: Boolean,
) : DtoMapper<ContentItem, PromoHeroCardModel>() {
    /**
     * Builds one hero card from a content item; every field tolerates missing properties and falls
     * back to null, empty lists or a default layout.
     */
    override fun ContentItem.fromDto(): PromoHeroCardModel {
        val badgeMapper = BadgeDtoMapper()
        // The placeholder type is the span size of the card type resolved from the item's layout.
        val phType = getPlaceHolderType(this)
        val textFields = properties?.textFields
        val analytics = AnalyticsMetadataModel(metaData = properties?.metadata, parentMetadata = analyticsMetadata)

        // Buttons get the card's own analytics, with the item metadata as the child and the
        // table's metadata as the parent.
        val buttonMapper = ButtonDtoMapper(analyticsMetadata = analytics)
        val primaryButtons = buttonMapper.convertNullableList(properties?.primaryButtons)
        val secondaryButtons = buttonMapper.convertNullableList(properties?.secondaryButtons)

        val buttonList = ButtonsRowListMapper(
            isAltLayout = isAltLayout,
            buttonMapper = buttonMapper,
        ).convertNullable(listOfNotNull(properties?.primaryButtons, properties?.secondaryButtons))

        // Title and description stay null when absent, unlike the square card, which substitutes
        // empty text.
        return PromoHeroCardModel(
            image = ImageModel(
                imageUrl = properties?.images?.image,
                placeHolderId = placeholderFor(phType) ?: "",
                placeHolderType = phType,
                rowCount = params.rowCount,
                columnCount = params.columnCount,
            ),
            topLeftBadge = badgeMapper.convertNullable(textFields?.topLeftBadge ?: textFields?.bottomLeftBadge),
            title = TextModel(text = textFields?.title),
            titleImageModel = ImageModel(imageUrl = textFields?.titleImage),
            subheadings = SubheadingsModel(
                subHeadings = badgeMapper.convertNullableList(textFields?.subheading),
                rightAlignedSubHeadings = badgeMapper.convertNullableList(textFields?.secondarySubheading),
            ),
            description = TextModel(text = textFields?.description),
            primaryButtons = primaryButtons,
            secondaryButtons = secondaryButtons,
            buttonRowData = buttonList,
            mobileMetaDataModel = MobileMetaDataModel(
                deeplink = NavigationRouteMapper().convertNullable(properties?.navigation),
            ),
            analyticsModel = analytics,
            layout = ListCardType
                .resolveCardType(
                    cardType = properties?.layout,
                ).cardType,
            nId = properties?.nId.toString(),
            isProgressBarVisible = properties?.isProgressBarVisible,
            ttsModel = TTSModel(properties?.ttsModel?.url),
        )
    }

    /**
     * Maps a span size to a placeholder id. Unlisted sizes yield an empty id.
     */
    private fun placeholderFor(placeHolderType: Int): String? =
        when (placeHolderType) {
            1 -> params.placeholders.placeholderOne
            2 -> params.placeholders.placeholderTwo
            3 -> params.placeholders.placeholderThree
            4 -> params.placeholders.placeholderFour
            5 -> params.placeholders.placeholderThree
            else -> ""
        }

    private fun getPlaceHolderType(dto: ContentItem?): Int =
        ListCardType
            .resolveCardType(
                cardType = dto?.properties?.layout,
            ).cardType.spanSize
}
