/*
 * Chooses the list card type for a content item from the layout and content type of its first
 * child.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.libraries.content_compiler.data.models.ContentItem

fun ContentItem.getCardType(): BaseListComponent.CardType {
    val value = children?.firstOrNull()
    val layout = value?.properties?.layout
    val type = value?.properties?.contentType
    // The extended continue-watching layout always maps to an image card. With no children, both
    // inputs to fromTypes are null.
    return if (layout == "extended_continue_watching_card") {
        ListCardType.IMAGE_CARD.cardType
    } else {
        ListCardType.fromTypes(layout = layout, type = type).cardType
    }
}
