/*
 * Builds the purchase card's styling bundle from a StyleProvider entry named by the caller or,
 * when none is given, "purchase_card". FACTORY.load fetches that entry once. It resolves eight
 * keys through getSelectorStyle and the detail blurb through getFontStyle, so every field except
 * detailBlurb is a SelectorStyle.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

class PurchaseCardStyle(
    val price: SelectorStyle?,
    val title: SelectorStyle?,
    val subtitle: SelectorStyle?,
    val pricePeriod: SelectorStyle?,
    val description: SelectorStyle?,
    val saveTitle: SelectorStyle?,
    val planTag: SelectorStyle?,
    val background: SelectorStyle?,
    val detailBlurb: FontStyle?
) {
    companion object FACTORY {
        fun load(
            styleName: String?,
            stylingManager: StyleProvider
        ): PurchaseCardStyle? {
            val name = styleName ?: "purchase_card"
            // Returns null only when the named entry is missing; once the entry is found, a card
            // style is built even if some keys resolve to null.
            val values = stylingManager.getStyleValues(name) ?: return null

            val priceStyle = stylingManager.getSelectorStyle(values["price_selector"])
            val pricePeriodStyle = stylingManager.getSelectorStyle(values["price_period_selector"])
            val titleStyle = stylingManager.getSelectorStyle(values["title_selector"])
            val subtitleStyle = stylingManager.getSelectorStyle(values["subtitle_selector"])
            val saveTitleStyle = stylingManager.getSelectorStyle(values["save_title_selector"])
            // description and plan_tag_text are the only selector keys here without the _selector
            // suffix.
            val descriptionStyle = stylingManager.getSelectorStyle(values["description"])
            val planTagStyle = stylingManager.getSelectorStyle(values["plan_tag_text"])
            val backgroundStyle = stylingManager.getSelectorStyle(values["background_selector"])
            // This is the one font-style lookup here; PurchaseOttStyle reads the same
            // detail_blurb_text key.
            val detailsBlurbStyle = stylingManager.getFontStyle(values["detail_blurb_text"])
            return PurchaseCardStyle(
                price = priceStyle,
                pricePeriod = pricePeriodStyle,
                title = titleStyle,
                subtitle = subtitleStyle,
                saveTitle = saveTitleStyle,
                description = descriptionStyle,
                planTag = planTagStyle,
                background = backgroundStyle,
                detailBlurb = detailsBlurbStyle
            )
        }
    }
}
