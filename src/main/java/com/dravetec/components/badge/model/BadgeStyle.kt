/*
 * Builds a BadgeStyle that pairs a selector style from a StyleProvider with the fixed
 * "badge_text_dimens" dimensions.
 */
package com.dravetec.components.badge.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.SelectorStyle

data class BadgeStyle(
    val badgeStyle: SelectorStyle?,
    val badgeDimens: Dimensions?
) {
    companion object BadgeStyleCompanion {
        /**
         * Uses the tag itself as the selector style key.
         */
        fun createStyle(tag: String?, stylingManager: StyleProvider): BadgeStyle {
            return BadgeStyle(
                stylingManager.getSelectorStyle(tag),
                stylingManager.getDimensions("badge_text_dimens"))
        }

        /**
         * Looks up a value map under the tag, or under "badge" when the tag is null, then uses
         * that map's "badge" entry as the selector key. Returns null when no map exists.
         */
        fun createStyleFromMap(tag: String?, stylingManager: StyleProvider): BadgeStyle? {
            val style = stylingManager.getStyleValues(tag ?: "badge")
            return style?.let {
                BadgeStyle(
                    stylingManager.getSelectorStyle(style["badge"]),
                    stylingManager.getDimensions("badge_text_dimens"))
            }
        }
    }
}
