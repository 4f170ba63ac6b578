/*
 * Maps a content item into a TV swimlane. The layout of the first child decides one card type for
 * the whole lane, and a mapper for that type converts all the children. The headline and highlight
 * flag come from the first headline slot.
 */
package com.dravetec.microapp.video_player.mapping.ott

import androidx.annotation.DrawableRes
import com.dravetec.base.utils.enums.OttListCardType
import com.dravetec.components.card.model.BaseOttCardModel
import com.dravetec.components.swimlane.OttCardType
import com.dravetec.components.swimlane.model.SwimlaneModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem

class OttSwimlaneDataMapper(
    private val placeholders: Placeholders,
    @DrawableRes private val defaultImageResId: Int,
) : DtoMapper<ContentItem, SwimlaneModel>() {

    /**
     * Only ImageCard has a mapper. It is built with null parent metadata, so its cards get no
     * parent analytics link. The parameters shadow the class properties of the same names.
     */
    private fun createCardMapper(cardType: OttCardType, placeholders: Placeholders?, @DrawableRes defaultImageResId: Int): DtoMapper<ContentItem, BaseOttCardModel>? {
        return when (cardType) {
            OttCardType.ImageCard -> OttImageCardMapper(placeholders, defaultImageResId, null)
            else -> null
        }
    }

    override fun ContentItem.fromDto(): SwimlaneModel {
        // Only the first child is inspected, so later children with other layouts still go through
        // the same mapper. With no children, null is passed to resolveCardType.
        val cardType = OttListCardType.resolveCardType(children?.firstOrNull()?.properties?.layout)
        val cardMapper = createCardMapper(cardType, placeholders, defaultImageResId)
        // If no mapper matches the card type, cardContents ends up as an empty list rather than
        // null.
        val cardContents = cardMapper?.convertNullableList(children.orEmpty()).orEmpty()

        // Pagination is always on. shouldHighlight is true only when slot1's visible flag is
        // exactly true, so a null flag counts as false.
        return SwimlaneModel(
            headLine1 = TextModel(properties?.headLines?.slot1?.text),
            cardType = cardType,
            cardContents = cardContents,
            showPagination = true,
            shouldHighlight = properties?.headLines?.slot1?.visible == true,
        )
    }
}
