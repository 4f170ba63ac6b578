/*
 * Builds an info card's style from a StyleProvider. create reads the named group, or info_card
 * when no name is given, resolves title and value into font styles and card_paddings_key into
 * Dimensions, and returns null when the group has no values.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle

class InfoCardStyle(
    val title: FontStyle?,
    val value: FontStyle?,
    val cardPaddings: Dimensions?
) {
    /**
     * Because the companion is named Factory, callers can use either InfoCardStyle.create or
     * InfoCardStyle.Factory.create.
     */
    companion object Factory {

        fun create(styleName: String?, stylingManager: StyleProvider): InfoCardStyle? {
            val infoCardStyles = stylingManager.getStyleValues(styleName ?: "info_card")

            if (infoCardStyles != null) {

                val title = stylingManager.getFontStyle(infoCardStyles["card_title"])
                val value = stylingManager.getFontStyle(infoCardStyles["card_value"])
                val cardPaddings = stylingManager.getDimensions(infoCardStyles["card_paddings_key"])

                return InfoCardStyle(
                    title = title,
                    value = value,
                    cardPaddings = cardPaddings
                )
            }
            return null
        }
    }
}
