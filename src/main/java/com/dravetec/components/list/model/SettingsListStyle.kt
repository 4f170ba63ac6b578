/*
 * Bundles the resolved fonts and selector styles for a settings list: title, subtitle, item
 * divider, title divider and the empty-view texts. The factory looks up one component's raw style
 * values through StyleProvider and resolves each named entry. The hand-written equals, hashCode
 * and toString give the class data-class-like value semantics over all six fields.
 */
package com.dravetec.components.list.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

class SettingsListStyle(
    val title: FontStyle?,
    val subTitle: FontStyle?,
    val divider: SelectorStyle?,
    val titleDivider: SelectorStyle?,
    val emptyViewTitle: FontStyle?,
    val emptyViewSubtitle: FontStyle?,
) {
    companion object {
        /**
         * Returns null when componentKey has no style values. Otherwise a missing entry passes a
         * null key to the provider. Dividers go through getSelectorStyle, text through
         * getFontStyle.
         */
        fun createFromStyling(componentKey: String, stylingManager: StyleProvider): SettingsListStyle? {
            // Each field is resolved on its own: primary_title feeds title, secondary_title feeds
            // subTitle, and list_title_divider feeds titleDivider.
            return stylingManager.getStyleValues(componentKey)?.let {
                SettingsListStyle(
                    stylingManager.getFontStyle(it["primary_title"]),
                    stylingManager.getFontStyle(it["secondary_title"]),
                    stylingManager.getSelectorStyle(it["divider"]),
                    stylingManager.getSelectorStyle(it["list_title_divider"]),
                    stylingManager.getFontStyle(it["empty_view_title"]),
                    stylingManager.getFontStyle(it["empty_view_subtitle"]),
                )
            }
        }
    }

    /**
     * Two styles are equal only when all six fields are equal, and two null fields count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingsListStyle) return false

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (divider != other.divider) return false
        if (titleDivider != other.titleDivider) return false
        if (emptyViewTitle != other.emptyViewTitle) return false
        if (emptyViewSubtitle != other.emptyViewSubtitle) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each field's hash in with multiplier 31, using 0 for null, so a style with every
        // field null hashes to 0. Because it uses the same six fields as equals, equal styles
        // always hash alike.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (divider?.hashCode() ?: 0)
        result = 31 * result + (titleDivider?.hashCode() ?: 0)
        result = 31 * result + (emptyViewTitle?.hashCode() ?: 0)
        result = 31 * result + (emptyViewSubtitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SettingsListStyle(title=$title, subTitle=$subTitle, divider=$divider, titleDivider=$titleDivider, emptyViewTitle=$emptyViewTitle, emptyViewSubtitle=$emptyViewSubtitle)"
    }
}
