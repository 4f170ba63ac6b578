/*
 * Collects the style data for an info detail card from a StyleProvider. create looks up the named
 * group, or info_detail_card when none is given, and returns null if it has no values. Otherwise
 * it resolves progress_text into a font style and secondary_buttons into a selector style, keeps
 * the other entries as raw string keys, and derives one icon color.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

class InfoDetailCardStyle(
    val title: String?,
    val progressText: FontStyle?,
    val badge: String?,
    val badgeSubhead: String?,
    val textSubhead: String?,
    val badgeSubheadColor: Int?,
    val primaryButton: String?,
    val secondaryButtons: SelectorStyle?,
    val downloadButtonKey: String?
) {
    companion object {
        fun create(styleName: String?, stylingManager: StyleProvider): InfoDetailCardStyle? {
            val infoDetailCardStyles = stylingManager.getStyleValues(styleName ?: "info_detail_card")
            if (infoDetailCardStyles != null) {
                val title = infoDetailCardStyles["title"]
                val progressText = stylingManager.getFontStyle(infoDetailCardStyles["progress_text"])
                val badge = infoDetailCardStyles["badge"]
                val primaryButton = infoDetailCardStyles["primary_button"]
                val secondaryButtons = stylingManager.getSelectorStyle(infoDetailCardStyles["secondary_buttons"])
                val badgeSubhead = infoDetailCardStyles["badge_subhead"]
                val textSubhead = infoDetailCardStyles["text_subhead"]
                // badge_subhead is read twice: it is kept raw in badgeSubhead and also resolved as
                // a selector style. That style's normal-state icon color becomes
                // badgeSubheadColor, and the color is null if the selector or its normal state is
                // null.
                val badgeSubheadColors = stylingManager.getSelectorStyle(infoDetailCardStyles["badge_subhead"])
                val badgeSubheadColor = badgeSubheadColors?.normal?.iconColor
                val downloadButtonKey = infoDetailCardStyles["download_button_key"]
                // Positional arguments follow the constructor order, not the order the values were
                // read in; for example, primaryButton is the seventh argument.
                return InfoDetailCardStyle(
                    title,
                    progressText,
                    badge,
                    badgeSubhead,
                    textSubhead,
                    badgeSubheadColor,
                    primaryButton,
                    secondaryButtons,
                    downloadButtonKey
                )
            }
            return null
        }
    }
}
