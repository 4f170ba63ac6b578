/*
 * Reads the promo hero layout from one style provider entry. Most values become dimensions for the
 * card, badge, title, title image, progress bar, description, subheadings and button icon spacing.
 * Fonts and the network logo selector are resolved too. Button, badge and rating names stay as raw
 * strings.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

class PromoHeroStyle(
    val cardDimenSpace: Dimensions?,
    val title: FontStyle?,
    val subtitle: FontStyle?,
    val defaultButton: String?,
    val topLeftBadge: String?,
    val badgeSelector: String?,
    val networkLogo: SelectorStyle?,
    val badgeRatingSelector: String?,
    val badgeCount: Int?,
    val badgeDimenSpace: Dimensions?,
    val titleDimenSpace: Dimensions?,
    val titleImageDimens: Dimensions?,
    val progressBarDimenSpace: Dimensions?,
    val descriptionDimenSpace: Dimensions?,
    val subheadingsDimenSpace: Dimensions?,
    val buttonIconDimen: Dimensions?
) {
    companion object Factory {
        /**
         * A null styleKey falls back to "promo_hero". When the provider has nothing for the key,
         * the whole style is null.
         */
        fun create(styleKey: String?, stylingManager: StyleProvider): PromoHeroStyle? {
            return stylingManager.getStyleValues(styleKey ?: "promo_hero")?.let {
                // Arguments are named, so their order here need not match the constructor's. The
                // badge_selector name feeds two fields: badgeSelector keeps it raw, and badgeCount
                // is the icon color of its normal selector state, or null if either is absent.
                PromoHeroStyle(
                    cardDimenSpace = stylingManager.getDimensions(it["card_dimen_space_key"]),
                    title = stylingManager.getFontStyle(it["title"]),
                    subtitle = stylingManager.getFontStyle(it["subtitle"]),
                    defaultButton = it["default_button"],
                    topLeftBadge = it["top_left_badge"],
                    badgeSelector = it["badge_selector"],
                    networkLogo = stylingManager.getSelectorStyle(it["network_logo"]),
                    badgeRatingSelector = it["badge_rating_selector"],
                    badgeCount = stylingManager.getSelectorStyle(it["badge_selector"])?.normal?.iconColor,
                    badgeDimenSpace = stylingManager.getDimensions(it["badge_dimen_space_key"]),
                    titleDimenSpace = stylingManager.getDimensions(it["title_dimen_space_key"]),
                    titleImageDimens = stylingManager.getDimensions(it["title_image_dimens_key"]),
                    descriptionDimenSpace = stylingManager.getDimensions(it["description_dimen_space_key"]),
                    progressBarDimenSpace = stylingManager.getDimensions(it["progress_bar_dimen_space_key"]),
                    subheadingsDimenSpace = stylingManager.getDimensions(it["subheadings_dimen_space_key"]),
                    buttonIconDimen = stylingManager.getDimensions(it["button_icon_dimen_key"])
                )
            }
        }
    }
}
