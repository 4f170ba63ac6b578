/*
 * Builds a PromoHeroCardModel from a card content item, reading its image, text fields, badges,
 * buttons, navigation and layout. The placeholder image is chosen by the span size of the card
 * type resolved from the layout, through placeholderFor. The card's analytics metadata is chained
 * under the parent metadata passed to the constructor, and the buttons get that same combined
 * metadata. isAltLayout is used only to tell the row mapper whether buttons go in a single row.
 */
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
    override fun ContentItem.fromDto(): PromoHeroCardModel {
        val badgeMapper = BadgeDtoMapper()
        val phType = getPlaceHolderType(this)
        val textFields = properties?.textFields
        // Built once and shared by the button mapper and serverMetadata, so the buttons and the
        // card carry the same chain of metadata.
        val analytics = AnalyticsMetadataModel(metadata = properties?.metadata, parentMetadata = analyticsMetadata)

        val buttonMapper = ButtonDtoMapper(parentMetadata = analytics)
        val primaryButtons = buttonMapper.convertNullableList(properties?.primaryButtons)
        val secondaryButtons = buttonMapper.convertNullableList(properties?.secondaryButtons)

        // Each non-null button list becomes one entry of the input: with both lists present the
        // row mapper gets two lists, and with neither it gets an empty list.
        val buttonList = ButtonsRowListMapper(
            singleRow = isAltLayout,
            buttonMapper = buttonMapper,
        ).convertNullable(listOfNotNull(properties?.primaryButtons, properties?.secondaryButtons))

        return PromoHeroCardModel(
            imageModel = ImageModel(
                imageUrl = properties?.images?.image,
                placeHolderUrl = placeholderFor(phType) ?: "",
                placeHolderType = phType,
                errorPlaceHolder = params.rowCount,
                errorPlaceHolderColor = params.columnCount,
            ),
            topLeftBadge = badgeMapper.convertNullable(textFields?.topLeftBadge ?: textFields?.bottomLeftBadge),
            title = TextModel(text = textFields?.title),
            titleImage = ImageModel(imageUrl = textFields?.titleImage),
            subheadings = SubheadingsModel(
                subheadings = badgeMapper.convertNullableList(textFields?.subheading),
                secondarySubheadings = badgeMapper.convertNullableList(textFields?.secondarySubheading),
            ),
            description = TextModel(text = textFields?.description),
            primaryButtons = primaryButtons,
            secondaryButtons = secondaryButtons,
            buttonsRows = buttonList,
            metaData = MobileMetaDataModel(
                route = NavigationRouteMapper().convertNullable(properties?.navigation),
            ),
            serverMetadata = analytics,
            cardType = ListCardType
                .resolveCardType(
                    key = properties?.layout,
                ).cardType,
            id = properties?.nId.toString(),
            isProgressBarVisible = properties?.isProgressBarVisible,
            ttsModel = TTSModel(properties?.ttsModel?.speechText),
        )
    }

    /**
     * Maps the span size to a placeholder URL from params. For example, a span size of 4 picks the
     * square one, and both 3 and 5 pick the poster one. Any other value yields an empty string,
     * and the caller's elvis turns a null entry into an empty string as well.
     */
    private fun placeholderFor(placeHolderType: Int): String? =
        when (placeHolderType) {
            1 -> params.placeholders.ultraWide
            2 -> params.placeholders.wide
            3 -> params.placeholders.poster
            4 -> params.placeholders.square
            5 -> params.placeholders.poster
            else -> ""
        }

    private fun getPlaceHolderType(dto: ContentItem?): Int =
        ListCardType
            .resolveCardType(
                key = dto?.properties?.layout,
            ).cardType.spanSize
}
