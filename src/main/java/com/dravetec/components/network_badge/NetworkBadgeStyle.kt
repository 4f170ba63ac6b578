/*
 * Builds the network badge style by reading a named style's values from a StyleProvider and
 * turning each entry into a selector, font or dimensions object. loadStyle uses the default badge
 * style name when none is given, and each field is looked up by its own key in the same value set.
 */
package com.dravetec.components.network_badge

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

/**
 * Style holder for the network connection badge.
 */
class NetworkBadgeStyle(
    val onlineSelector: SelectorStyle?,
    val offlineSelector: SelectorStyle?,
    val textStyle: FontStyle?,
    val badgePadding: Dimensions?
) {
    companion object {
        /**
         * Style name used when loadStyle receives a null name.
         */
        private const val STYLE_NETWORK_BADGE = "network_connection_badge"
        private const val KEY_ONLINE = "online_selector"
        private const val KEY_OFFLINE = "offline_selector"
        private const val KEY_TEXT = "text"
        private const val KEY_BADGE_PADDING = "badge_padding_key"

        /**
         * Returns null when the provider has no values for the chosen name. Otherwise it always
         * returns a style, though any field can be null. When the padding entry is absent,
         * badgePadding stays null and getDimensions is not called.
         */
        fun loadStyle(styleName: String?, stylingManager: StyleProvider): NetworkBadgeStyle? {
            val styleValues = stylingManager.getStyleValues(
                styleName ?: STYLE_NETWORK_BADGE
            ) ?: return null

            return NetworkBadgeStyle(
                onlineSelector = stylingManager.getSelectorStyle(styleValues[KEY_ONLINE]),
                offlineSelector = stylingManager.getSelectorStyle(styleValues[KEY_OFFLINE]),
                textStyle = stylingManager.getFontStyle(styleValues[KEY_TEXT]),
                // The padding is looked up through the style values, like the other fields.
                badgePadding = styleValues[KEY_BADGE_PADDING]?.let { stylingManager.getDimensions(it) }
            )
        }

    }
}
