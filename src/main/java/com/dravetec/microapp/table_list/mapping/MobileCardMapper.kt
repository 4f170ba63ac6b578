/*
 * Turns one ContentItem into a MobileCardModel for a table list. fromDto derives a placeholder
 * type from the item's layout and looks up the matching placeholder path. It maps buttons, badges,
 * subheadings and navigation through helper mappers and builds an options menu from the "more"
 * button. The card is created first, and then each option card in its menu is pointed back at it,
 * so the menu and the card refer to each other. The constructor's placeholders and analytics
 * metadata are shared by every item this mapper converts.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.table_list.model.TablePlaceholders

internal class MobileCardMapper(
    private val params: TablePlaceholders,
    private val analyticsMetadata: AnalyticsMetadataModel?
) : DtoMapper<ContentItem, MobileCardModel>() {

    override fun ContentItem.fromDto(): MobileCardModel {
        // Computed first because it drives both the placeholder path and the placeholder type of
        // the image model below.
        val placeHolderType = getPlaceHolderType(this)

        // Buttons receive an AnalyticsMetadataModel built from the item's own metadata together
        // with the mapper's analytics metadata.
        val buttonMapper = ButtonDtoMapper(
            AnalyticsMetadataModel(
                properties?.metadata,
                analyticsMetadata
            )
        )
        val primaryButtons = buttonMapper.convertNullableList(properties?.primaryButtons)
        val moreMenuButton = properties?.buttons?.get("more")
        val badges = BadgeDtoMapper().convertNullable(properties?.textFields?.topLeftBadge)

        // A menu exists only when the item has both a "more" button and menuButtons; the "more"
        // button is what OptionListMapper converts, and menuButtons become the option cards.
        val menu = moreMenuButton?.let {
            properties?.menuButtons?.let { menu ->
                val optionListMapper = OptionListMapper(analyticsMetadata, menu)
                optionListMapper.convert(it)
            }
        }

        val imageModel = ImageModel(
            imageUrl = properties?.images?.image,
            placeHolderUrl = getPlaceholderPath(placeHolderType) ?: "",
            placeHolderType =  placeHolderType,
            errorPlaceHolder = params.rowCount,
            errorPlaceHolderColor = params.columnCount
        )

        val metaDataModel = MobileMetaDataModel(
            route = NavigationRouteMapper().convertNullable(properties?.navigation)
        )
        // Only the first primary button becomes the card's action button; any further primary
        // buttons are not used on the card.
        val firstPrimaryButton = primaryButtons?.getOrNull(0)
        val buildIcon = buildIcon(this)
        // listModel is set in apply after construction, because the option cards can only be
        // linked back once the card object exists.
        val model = MobileCardModel(
            imageModel = imageModel,
            cardTitle1 = TextModel(
                text = properties?.network
            ),
            subheadings = SubheadingsModel(
                subheadings = BadgeDtoMapper().convertNullableList(properties?.textFields?.subheading),
                secondarySubheadings = BadgeDtoMapper().convertNullableList(properties?.textFields?.secondarySubheading)
            ),
            actionButton = firstPrimaryButton,
            metaData = metaDataModel,
            actionIcon = buildIcon,
            filterObject = properties?.filterObject,
            serverMetadata = AnalyticsMetadataModel(
                properties?.metadata,
                analyticsMetadata
            ),
            topLeftBadgeModel = badges
        ).apply { listModel = menu }
        // Link every option card of the menu back to the card that owns it
        model.listModel?.cardModels?.forEach { it ->
            if (it is OptionCardModel) {
                it.linkedCard = model
            }
        }
        return model
    }

    /**
     * Types 3 and 5 both use the poster placeholder; any type outside 1 to 5 falls to the else
     * branch.
     */
    fun getPlaceholderPath(placeHolderType: Int): String? {
        return when(placeHolderType) {
            1 -> params.placeholders.ultraWide
            2 -> params.placeholders.wide
            3 -> params.placeholders.poster
            4 -> params.placeholders.square
            5 -> params.placeholders.poster
            else -> ""
        }
    }

    fun buildIcon(contentItem: ContentItem): IconModel? {
        return contentItem.properties?.iconKey?.let {
            IconModel(iconName = it)
        }
    }

    /**
     * The layout, which may be null, is resolved to a ListCardType, and its card type's spanSize
     * is the number getPlaceholderPath switches on.
     */
    fun getPlaceHolderType(contentItem: ContentItem?): Int {
        val sizing = contentItem?.properties?.layout
        val sizingType = ListCardType.resolveCardType(sizing)
        return sizingType.cardType.spanSize
    }
}
