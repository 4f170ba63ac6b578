/*
 * Converts a content item of list type into the mobile list model. It rejects non-list items,
 * picks a card type, builds a matching card mapper that carries the list's analytics metadata, and
 * maps the item's children into cards. Headlines, column counts, orientation and mode come from
 * the item's properties. A card size is mapped only for orientation 0. Placeholders and the
 * default image resource are handed unchanged to each card mapper it creates.
 */
package com.dravetec.microapp.video_player.mapping.mobile

import androidx.annotation.DrawableRes
import com.dravetec.base.utils.LayoutStyler
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.base.BaseListComponent.CardType
import com.dravetec.components.list.model.Columns
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.microapp.video_player.mapping.getCardType

class MobileListDataMapper(
    private val placeholders: Placeholders,
    @DrawableRes private val defaultImageResId: Int,
) : DtoMapper<ContentItem, ListModel>() {

    /**
     * Only ImageCard and EyeBrowCard get a card mapper, and a new instance is built on each call.
     * Any other card type yields null, and the list is then built with no cards.
     */
    private fun getCardMapper(
        cardType: CardType,
        analyticsModel: AnalyticsMetadataModel
    ): DtoMapper<ContentItem, BaseMobileCardModel>? {
        return when (cardType) {
            CardType.ImageCard -> {
                MobileImageCardMapper(
                    placeholders = placeholders,
                    defaultImageResId = defaultImageResId,
                    parentMetadata = analyticsModel
                )
            }
            CardType.EyeBrowCard -> MobileCardDataMapper(placeholders, defaultImageResId, analyticsModel)
            else -> null
        }
    }

    override fun ContentItem.fromDto(): ListModel {
        // An item whose type string differs from the list type throws rather than producing a
        // partial model.
        if (type != ContentType.LIST.type) {
            throw RuntimeException("Module isn't List!")
        }

        // The resolved card type serves twice: it selects the card mapper and it is stored on the
        // resulting model.
        val cardType = getCardType()

        // When properties or their metadata are missing, an empty AnalyticsMetadataModel is passed
        // as the parent metadata instead of null.
        val cardMapper = getCardMapper(cardType, properties?.metadata ?: AnalyticsMetadataModel())
        // cards stays null when no mapper matched, and orEmpty below turns that into an empty
        // list.
        val cards = cardMapper?.convertNullableList(children)

        // Orientation is computed once because it is both stored on the model and used to decide
        // whether a card size is mapped.
        val orientation = LayoutStyler.orientationFor(properties?.orientation)
        // Each column count falls back to 1 when missing, so a list with no listColumns gets one
        // column in every form. shouldHighlight follows slot1's visibility and is false when
        // absent.
        return ListModel(
            orientation = orientation,
            cards = cards.orEmpty(),
            listType = LayoutStyler.listTypeFor(properties?.mode),
            headLine1 = TextModel(properties?.headLines?.slot1?.text),
            headLine2 = TextModel(properties?.headLines?.slot2?.text),
            cardType = cardType,
            shouldHighlight = properties?.headLines?.slot1?.visible ?: false,
            columns = Columns(
                mobilePortrait = properties?.listColumns?.mobilePortrait ?: 1,
                tabletPortrait = properties?.listColumns?.tabletPortrait ?: 1,
                tabletLandscape = properties?.listColumns?.tabletLandscape ?: 1,
            ),
            cardSize = if (orientation == 0) {
                // Card size is mapped only when orientation equals 0. Any other orientation leaves
                // cardSize null, even if the properties carry one.
                MobileCardSizeModelDataMapper().convertNullable(properties?.cardSize)
            } else null,
        )
    }
}
