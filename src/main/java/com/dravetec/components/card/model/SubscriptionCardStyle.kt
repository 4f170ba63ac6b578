/*
 * Builds a subscription card's style from a StyleProvider. create reads the named group, or
 * subscription_card when none is given, resolves card_title and subtitle into font styles, keeps
 * button as a raw key, and returns null when the group has no values.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle

class SubscriptionCardStyle(
    val title: FontStyle?,
    val subtitle: FontStyle?,
    val button: String?
) {
    companion object {
        fun create(styleName: String?, stylingManager: StyleProvider): SubscriptionCardStyle? {
            val subscriptionCardStyles = stylingManager.getStyleValues(styleName ?: "subscription_card")

            if (subscriptionCardStyles != null) {

                val title = stylingManager.getFontStyle(subscriptionCardStyles["card_title"])
                val subtitle = stylingManager.getFontStyle(subscriptionCardStyles["subtitle"])
                val button = subscriptionCardStyles["button"]

                return SubscriptionCardStyle(
                    title = title,
                    subtitle = subtitle,
                    button = button
                )
            }
            return null
        }
    }
}
