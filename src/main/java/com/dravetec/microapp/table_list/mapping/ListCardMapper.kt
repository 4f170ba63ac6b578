/*
 * Builds a full list card from a content item, with image, title and description, navigation
 * route, first primary button, optional icon, subheadings, filter object, analytics metadata and
 * an optional option menu. Buttons get analytics metadata that combines the item's metadata with
 * the list-level metadata. When the item has both a "more" button and menu buttons, an option list
 * is built and attached as the card's list model. Each option card in that list is then linked
 * back to the card, so the card must be built before linking. Placeholder choice follows the same
 * span-size rule as the other card mappers.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.table_list.model.TablePlaceholders

/**
 * The card type given here is set on every card this mapper builds instead of being derived from
 * the item.
 */
class ListCardMapper(
    private val params: TablePlaceholders,
    private val analyticsMetadata: AnalyticsMetadataModel?,
    private val cardType: BaseListComponent.CardType?
) : DtoMapper<ContentItem, MobileCardModel>() {

    override fun ContentItem.fromDto(): MobileCardModel {
        val placeholderType = getPlaceHolderType(this)

        val entry = properties

        val entryMetadataDto = AnalyticsMetadataModel(entry?.metadata, analyticsMetadata)
        val buttonDtoMapper = ButtonDtoMapper(entryMetadataDto)
        val primaryButtons = buttonDtoMapper.convertNullableList(entry?.primaryButtons)
        // The option list is built only when both the "more" button and the menu buttons are
        // present; otherwise the card has no option list.
        val optionCard = entry?.buttons?.get("more")?.let {
            entry?.menuButtons?.let { menuButtons ->
                OptionListMapper(
                    analyticsMetadata,
                    menuButtons
                ).convert(it)
            }
        }

        // The card is held in a variable so the option cards can point back to it. Title and
        // description are passed as null when absent, unlike the empty strings of the compact and
        // genre mappers. The action button is the first primary button, or null when there is
        // none.
        val cardModel = MobileCardModel(
            imageModel = ImageModel(
                entry?.images?.image,
                placeHolderUrl = getPlaceHolderUrl(placeholderType) ?: "",
                placeHolderType = placeholderType,
                errorPlaceHolder = params.rowCount,
                errorPlaceHolderColor = params.columnCount
            ),
            cardTitle1 = TextModel(entry?.textFields?.title),
            cardTitle2 = TextModel(entry?.textFields?.description),
            metaData = MobileMetaDataModel(
                route = NavigationRouteMapper().convertNullable(entry?.navigation)
            ),
            actionButton = primaryButtons?.getOrNull(0),
            actionIcon = toIconModel(this),
            serverMetadata = AnalyticsMetadataModel(entry?.metadata, analyticsMetadata),
            subheadings = SubheadingsModel(
                subheadings = BadgeDtoMapper().convertNullableList(entry?.textFields?.subheading),
                secondarySubheadings = BadgeDtoMapper().convertNullableList(entry?.textFields?.secondarySubheading)
            ),
            filterObject = entry?.filterObject,
            cardType = cardType,
            ttsModel = TTSModel(entry?.ttsModel?.speechText)
        ).apply { listModel = optionCard }
        // Option cards keep a reference to the card they belong to
        cardModel.listModel?.cardModels?.forEach {
            (it as? OptionCardModel)?.linkedCard = cardModel
        }
        return cardModel
    }

    fun getPlaceHolderType(contentItem: ContentItem?) =
        ListCardType.resolveCardType(contentItem?.properties?.layout).cardType.spanSize

    // Picks the placeholder image by the card's span size
    fun getPlaceHolderUrl(placeHolderType: Int) =
        when (placeHolderType) {
            1 -> params.placeholders.ultraWide
            2 -> params.placeholders.wide
            3 -> params.placeholders.poster
            4 -> params.placeholders.square
            5 -> params.placeholders.poster
            else -> ""
        }

    /**
     * Null when the item has no icon key, so the card then has no action icon.
     */
    fun toIconModel(contentItem: ContentItem): IconModel? =
        contentItem.properties?.iconKey?.let {
            IconModel(it)
        }
}
