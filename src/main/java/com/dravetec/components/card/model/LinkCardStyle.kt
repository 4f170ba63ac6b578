/*
 * Builds a link card's style from a StyleProvider. create reads the named group, or link_card when
 * no name is given, resolves link_selector into a SelectorStyle and link_card_icon_dimens into
 * Dimensions, and returns null when the group has no values.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.SelectorStyle

class LinkCardStyle(
    val linkSelector: SelectorStyle?,
    val linkCardIconDimens: Dimensions?
) {
    companion object Factory {
        fun create(styleName: String?, stylingManager: StyleProvider): LinkCardStyle? {
            val linkCardStyles = stylingManager.getStyleValues(styleName ?: "link_card")
            if (linkCardStyles != null) {
                val linkSelector = stylingManager.getSelectorStyle(linkCardStyles["link_selector"])
                val linkCardIconDimens = stylingManager.getDimensions(linkCardStyles["link_card_icon_dimens"])
                return LinkCardStyle(
                    linkSelector,
                    linkCardIconDimens
                )
            }
            return null
        }
    }
}
