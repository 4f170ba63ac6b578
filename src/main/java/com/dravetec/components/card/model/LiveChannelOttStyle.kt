/*
 * Produces the style data for a live channel card from the group of values a StyleProvider holds
 * for a name, defaulting to live_epg_card. create resolves title, description and progress_time
 * into font styles and focus_selector into a SelectorStyle, keeps the badge and progress keys as
 * raw strings, and derives the subheading badge color. It returns null when the group has no
 * values. As a data class, two instances with equal fields are equal.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

data class LiveChannelOttStyle(
    val title: FontStyle?,
    val description: FontStyle?,
    val topLeftLiveBadge: String?,
    val bottomRightChannelBadge: String?,
    val progressTime: FontStyle?,
    val progressStyleKey: String?,
    val badgeSubheadKey: String?,
    val textSubheadKey: String?,
    val badgeSubheadColor: Int?,
    val cardSelectorStyle: SelectorStyle?
) {
    companion object {

        fun create(styleName: String?, stylingManager: StyleProvider): LiveChannelOttStyle? {
            val liveEpgCardStyles = stylingManager.getStyleValues(styleName ?: "live_epg_card")
            if (liveEpgCardStyles != null) {
                val title = stylingManager.getFontStyle(liveEpgCardStyles["title"])
                val description = stylingManager.getFontStyle(liveEpgCardStyles["description"])
                val topLeftLiveBadge = liveEpgCardStyles["top_left_badge_live_badge"]
                val bottomRightChannelBadge = liveEpgCardStyles["bottom_right_badge_channel"]
                val progressBarStyleKey = liveEpgCardStyles["progress_bar_key"]
                // progress_time becomes a font style stored in the progressTime field, while
                // progress_bar_key is kept only as a key string.
                val progressText = stylingManager.getFontStyle(liveEpgCardStyles["progress_time"])
                val badgeSubhead = liveEpgCardStyles["subheading_badge"]
                val textSubhead = liveEpgCardStyles["subheading_text"]
                // The subheading_badge value is read a second time as a selector style, and only
                // its normal-state icon color is kept.
                val badgeSubheadColors = stylingManager.getSelectorStyle(liveEpgCardStyles["subheading_badge"])
                // The safe calls make the color null whenever the selector or its normal state is
                // absent.
                val badgeSubheadColor = badgeSubheadColors?.normal?.iconColor
                val cardSelectorStyle = stylingManager.getSelectorStyle(liveEpgCardStyles["focus_selector"])
                return LiveChannelOttStyle(
                    title,
                    description,
                    topLeftLiveBadge,
                    bottomRightChannelBadge,
                    progressText,
                    progressBarStyleKey,
                    badgeSubhead,
                    textSubhead,
                    badgeSubheadColor,
                    cardSelectorStyle
                )
            }
            return null
        }
    }
}
