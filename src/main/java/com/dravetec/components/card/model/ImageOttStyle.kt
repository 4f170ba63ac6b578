/*
 * Turns a named group of style values from a StyleProvider into an image card's style data. create
 * falls back to the image_card group when no name is given and resolves title and subtitle into
 * font styles, the focus selector into a SelectorStyle and the progress bar margin into
 * Dimensions. Every other entry passes through as a raw string key. It returns null when the
 * provider has no values for the name. As a data class, instances compare by all twelve fields.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

data class ImageOttStyle(
    val title: FontStyle?,
    val subtitle: FontStyle?,
    val topLeftBadgeDefault: String?,
    val topLeftBadgeLive: String?,
    val bottomLeftBadge: String?,
    val bottomRightBadge: String?,
    val badgeSelector: String?,
    val networkLogoSelector: String?,
    val badgeRatingSelector: String?,
    val progressStyleKey: String?,
    val cardSelectorStyle: SelectorStyle?,
    val progressBarMargins: Dimensions?,
) {
    companion object {

        fun create(styleName: String?, stylingManager: StyleProvider): ImageOttStyle? {
            // All fields are nullable, so the object is still built when entries are missing from
            // the group.
            val imageCardStyles = stylingManager.getStyleValues(styleName ?: "image_card")
            if (imageCardStyles != null) {
                val title = stylingManager.getFontStyle(imageCardStyles["title"])
                val subtitle = stylingManager.getFontStyle(imageCardStyles["subtitle"])
                val topLeftBadgeDefault = imageCardStyles["top_left_badge_default_badge"]
                val topLeftBadgeLive = imageCardStyles["top_left_badge_live_badge"]
                val bottomLeftBadge = imageCardStyles["bottom_left_badge"]
                val bottomRightBadge = imageCardStyles["bottom_right_badge"]
                val progressBarStyleKey = imageCardStyles["progress_bar_key"]
                val badgeSelector = imageCardStyles["badge_selector"]
                val badgeRatingSelector = imageCardStyles["badge_rating_selector"]
                val networkLogoSelector = imageCardStyles["network_logo"]
                val cardSelectorStyle = stylingManager.getSelectorStyle(imageCardStyles["focus_selector"])
                val progressBarMargins = stylingManager.getDimensions(imageCardStyles["progress_bar_margin_dimens"])
                // Arguments are positional, so their order must match the constructor.
                // progressBarStyleKey goes in the tenth slot as progressStyleKey, and
                // networkLogoSelector is passed before badgeRatingSelector even though it is read
                // after it.
                return ImageOttStyle(
                    title,
                    subtitle,
                    topLeftBadgeDefault,
                    topLeftBadgeLive,
                    bottomLeftBadge,
                    bottomRightBadge,
                    badgeSelector,
                    networkLogoSelector,
                    badgeRatingSelector,
                    progressBarStyleKey,
                    cardSelectorStyle,
                    progressBarMargins
                )
            }
            return null
        }
    }
}
