/*
 * Builds an episode card's style set from the group of style values a StyleProvider holds for a
 * name. The companion's create reads that key-value group once, resolves some entries into font
 * styles or a selector color through the same provider, and keeps the rest as raw string keys. If
 * the provider has no values for the name, no object is built and null is returned.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle

class EpisodeOttStyle(
    val title: FontStyle?,
    val subtitle: String?,
    val airDate: FontStyle?,
    val badgeSubhead: String?,
    val textSubhead: String?,
    val badgeSubheadColor: Int?,
    val progressStyleKey: String?
) {
    companion object {

        /**
         * A null styleName becomes an empty name, not a default group name as in the other card
         * style factories.
         */
        fun create(styleName: String?, stylingManager: StyleProvider): EpisodeOttStyle? {
            val episodeStyles = stylingManager.getStyleValues(styleName ?: "")
            // Stays null unless the provider returns a group, so the single return below covers
            // both outcomes.
            var metaDataLabel: EpisodeOttStyle? = null
            if (episodeStyles != null) {
                val titleStyle = stylingManager.getFontStyle(episodeStyles["card_title1"])
                // card_title2 is kept as a raw string, unlike card_title1, which is resolved into
                // a FontStyle.
                val subtitle = episodeStyles["card_title2"]
                val badgeSubhead = episodeStyles["badge_subhead"]
                val textSubhead = episodeStyles["text_subhead"]
                // The badge_subhead value is used twice: kept raw as badgeSubhead, and looked up
                // as a selector style to take the normal-state icon color.
                val badgeSubheadColors = stylingManager.getSelectorStyle(episodeStyles["badge_subhead"])
                val badgeSubheadColor = badgeSubheadColors?.normal?.iconColor
                val progressBar = episodeStyles["download_indicator_key"]
                val airDate = stylingManager.getFontStyle(episodeStyles["air_date"])

                val metaDataLabelStyle =
                    EpisodeOttStyle(
                        title = titleStyle,
                        subtitle = subtitle,
                        airDate = airDate,
                        badgeSubhead = badgeSubhead,
                        textSubhead = textSubhead,
                        badgeSubheadColor = badgeSubheadColor,
                        progressStyleKey = progressBar
                    )
                metaDataLabel = metaDataLabelStyle
            }
            return metaDataLabel
        }
    }
}
