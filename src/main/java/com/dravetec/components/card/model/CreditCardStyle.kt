/*
 * Reads a credit card style entry from the style provider. The title is resolved into a font
 * style, the other text fields keep the raw style names, and a badge count is derived from a
 * selector.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle

class CreditCardStyle(
    val title: FontStyle?,
    val textSubhead: String?,
    val badgeSubhead: String?,
    val badgeCount: Int?,
    val primaryButton: String?
) {
    companion object Factory {
        fun create(styleKey: String?, stylingManager: StyleProvider): CreditCardStyle? {
            return stylingManager.getStyleValues(styleKey ?: "credit_card")?.let {
                // badgeCount reuses the badge_subhead name: it is the icon color of that
                // selector's normal state, or null when the selector or its normal state is
                // missing.
                CreditCardStyle(
                    title = stylingManager.getFontStyle(it["title"]),
                    textSubhead = it["text_subhead"],
                    primaryButton = it["primary_button"],
                    badgeSubhead = it["badge_subhead"],

                    badgeCount = stylingManager.getSelectorStyle(it["badge_subhead"])?.normal?.iconColor
                )
            }
        }
    }
}
