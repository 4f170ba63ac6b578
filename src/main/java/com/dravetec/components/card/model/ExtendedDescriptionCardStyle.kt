/*
 * Builds the extended description card style from the fixed provider entry
 * "extended_description_card". There is no key override, so every caller gets the same entry.
 * Names in that entry are resolved into font styles, selector styles and dimensions. A few names
 * are kept as raw strings for later lookup.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

class ExtendedDescriptionCardStyle(
    val titleStyle: FontStyle,
    val subtitleStyle: FontStyle,
    val descriptionStyle: FontStyle,
    val topLeftBadgeKey: String?,
    val cardBackgroundColor: SelectorStyle?,
    val focusSelector: SelectorStyle?,
    val collectionCardInfo: SelectorStyle?,
    val extendedDescriptionBadge: SelectorStyle?,
    val extendedDescriptionBadgeKey: String?,
    val cardDimenSpace: Dimensions?
) {
    companion object Factory {
        /**
         * Returns null when the provider has no values for "extended_description_card".
         */
        fun create(stylingManager: StyleProvider): ExtendedDescriptionCardStyle? {
            return stylingManager.getStyleValues("extended_description_card")?.let {
                // The extended_description_text_badge name is stored twice: resolved as a selector
                // style in extendedDescriptionBadge, and unresolved in
                // extendedDescriptionBadgeKey, so callers can use either. The dimensions come from
                // the card_dimen_space_key entry.
                ExtendedDescriptionCardStyle(
                    titleStyle = stylingManager.getFontStyle(it["title"]),
                    subtitleStyle = stylingManager.getFontStyle(it["subtitle"]),
                    descriptionStyle = stylingManager.getFontStyle(it["description"]),
                    topLeftBadgeKey = it["top_left_badge_key"],
                    cardBackgroundColor = stylingManager.getSelectorStyle(it["card_background_color"]),
                    focusSelector = stylingManager.getSelectorStyle(it["focus_selector"]),
                    collectionCardInfo = stylingManager.getSelectorStyle(it["collection_card_info"]),
                    extendedDescriptionBadge = stylingManager.getSelectorStyle(it["extended_description_text_badge"]),
                    extendedDescriptionBadgeKey = it["extended_description_text_badge"],
                    cardDimenSpace = stylingManager.getDimensions(it["card_dimen_space_key"])
                )
            }
        }
    }
}
