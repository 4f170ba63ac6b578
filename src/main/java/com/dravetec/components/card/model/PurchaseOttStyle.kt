/*
 * Builds a purchase styling bundle as a data class, so instances compare and copy by field values.
 * By default it reads the same "purchase_card" entry as PurchaseCardStyle and resolves each key
 * inline in the constructor call.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

data class PurchaseOttStyle(
    val priceStyle: SelectorStyle?,
    val periodStyle: SelectorStyle?,
    val priceStyle2: SelectorStyle?,
    val pricePeriodStyle: SelectorStyle?,
    val discountStyle: SelectorStyle?,
    val bgStyle: SelectorStyle?,
    val selectPurchase: SelectorStyle?,
    val mostPopular: SelectorStyle?,
    val detail: SelectorStyle?,
    val detailBlurb: FontStyle?
) {
    companion object FACTORY {
        fun load(
            styleName: String?,
            stylingManager: StyleProvider
        ): PurchaseOttStyle? {
            // Null is returned only when the entry is missing; in every other case an instance is
            // returned.
            val values = stylingManager.getStyleValues(styleName ?: "purchase_card") ?: return null

            return PurchaseOttStyle(
                priceStyle = stylingManager.getSelectorStyle(values["price_selector"]),
                periodStyle = stylingManager.getSelectorStyle(values["title_selector"]),
                priceStyle2 = stylingManager.getSelectorStyle(values["subtitle_selector"]),
                pricePeriodStyle = stylingManager.getSelectorStyle(values["price_period_selector"]),
                discountStyle = stylingManager.getSelectorStyle(values["save_title_selector"]),
                bgStyle = stylingManager.getSelectorStyle(values["background_selector"]),
                selectPurchase = stylingManager.getSelectorStyle(values["select_purchase"]),
                mostPopular = stylingManager.getSelectorStyle(values["most_popular_text"]),
                detail = stylingManager.getSelectorStyle(values["details_text"]),
                detailBlurb = stylingManager.getFontStyle(values["detail_blurb_text"]),
            )
        }
    }
}
