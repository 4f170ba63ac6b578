/*
 * Collects style settings for a sticky-header list: raw card style keys for items and headers,
 * plus the resolved divider and empty-view font styles. The factory reads one component's style
 * values through StyleProvider. The hand-written equals, hashCode and toString cover all five
 * fields.
 */
package com.dravetec.components.list.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

class StickyHeaderListStyle(
    val cardStyleKey: String?,
    val headerCardStyleKey: String?,
    val dividerStyle: SelectorStyle?,
    val emptyViewTitle: FontStyle?,
    val emptyViewSubtitle: FontStyle?,
) {
    companion object {
        fun createFromStyling(componentKey: String, stylingManager: StyleProvider): StickyHeaderListStyle? {
            // Returns null when the component has no style values. card_key and header_card_key
            // are kept as raw strings and not resolved here, while divider goes through
            // getSelectorStyle and the empty-view keys go through getFontStyle.
            return stylingManager.getStyleValues(componentKey)?.let {
                StickyHeaderListStyle(
                    it["card_key"],
                    it["header_card_key"],
                    stylingManager.getSelectorStyle(it["divider"]),
                    stylingManager.getFontStyle(it["empty_view_title"]),
                    stylingManager.getFontStyle(it["empty_view_subtitle"]),
                )
            }
        }
    }

    /**
     * Equality compares all five fields, so two styles built from the same values and provider
     * results are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StickyHeaderListStyle) return false

        if (cardStyleKey != other.cardStyleKey) return false
        if (headerCardStyleKey != other.headerCardStyleKey) return false
        if (dividerStyle != other.dividerStyle) return false
        if (emptyViewTitle != other.emptyViewTitle) return false
        if (emptyViewSubtitle != other.emptyViewSubtitle) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same 31-based fold as SettingsListStyle, with null fields counting as 0, which
        // keeps it consistent with equals.
        var result = cardStyleKey?.hashCode() ?: 0
        result = 31 * result + (headerCardStyleKey?.hashCode() ?: 0)
        result = 31 * result + (dividerStyle?.hashCode() ?: 0)
        result = 31 * result + (emptyViewTitle?.hashCode() ?: 0)
        result = 31 * result + (emptyViewSubtitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StickyHeaderListStyle(cardStyleKey=$cardStyleKey, headerCardStyleKey=$headerCardStyleKey, dividerStyle=$dividerStyle, emptyViewTitle=$emptyViewTitle, emptyViewSubtitle=$emptyViewSubtitle)"
    }
}
