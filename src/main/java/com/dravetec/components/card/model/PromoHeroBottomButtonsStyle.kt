/*
 * Builds the styling bundle for the promo hero card with bottom buttons from one named style entry
 * in a StyleProvider. FACTORY.load looks the entry up once, then turns each keyed value into a
 * field. Font keys go through getFontStyle, spacing keys through getDimensions and the logo
 * through getSelectorStyle. The button and badge keys are kept as the raw strings stored in the
 * entry.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

/**
 * Every field is nullable and has no default, so each reader must handle a missing value itself.
 */
class PromoHeroBottomButtonsStyle(
    val title: FontStyle?,
    val subtitle: FontStyle?,
    val defaultButton: String?,
    val topLeftBadge: String?,
    val badgeSelector: String?,
    val networkLogo: SelectorStyle?,
    val badgeRatingSelector: String?,
    val badgeDimen: Dimensions?,
    val titleDimen: Dimensions?,
    val progressBar: Dimensions?,
    val description: Dimensions?,
    val subheadings: Dimensions?,
    val buttonIcon: Dimensions?,
    val cardDimen: Dimensions?
) {
    companion object FACTORY {
        fun load(
            styleName: String?,
            stylingManager: StyleProvider
        ): PromoHeroBottomButtonsStyle? {
            // When styleName is null, the shared "promo_hero_bottom_buttons" entry is used.
            val name = styleName ?: "promo_hero_bottom_buttons"
            // The whole result is null only when the entry is not found; past this line an
            // instance is returned whatever the individual lookups give.
            val values = stylingManager.getStyleValues(name) ?: return null

            val titleStyle = stylingManager.getFontStyle(values["title"])
            val subtitleStyle = stylingManager.getFontStyle(values["subtitle"])
            // default_button, top_left_badge, badge_selector and badge_rating_selector are passed
            // on as stored strings, with no provider lookup.
            val defaultButtonStyle = values["default_button"]
            // The network logo is resolved as a selector style (SelectorStyle), not a font style
            // like the title.
            val networkLogoStyle = stylingManager.getSelectorStyle(values["network_logo"])
            val topLeftBadge = values["top_left_badge"]
            val badgeStyle = values["badge_selector"]
            val badgeDimen = stylingManager.getDimensions(values["badge_dimen_space_key"])
            val titleDimen = stylingManager.getDimensions(values["title_dimen_space_key"])
            val progressBarDimen =
                stylingManager.getDimensions(values["progress_bar_dimen_space_key"])
            val badgeRatingStyle = values["badge_rating_selector"]
            val descriptionDimen =
                stylingManager.getDimensions(values["description_dimen_space_key"])
            val subheadingDimen =
                stylingManager.getDimensions(values["subheadings_dimen_space_key"])
            // This key ends in _dimen_key, without the _space part the other dimension keys carry,
            // so it must be matched exactly.
            val buttonIconDimen =
                stylingManager.getDimensions(values["button_icon_dimen_key"])
            val cardDimen = stylingManager.getDimensions(values["card_dimen_space_key"])
            // Named arguments decouple this call from the constructor's parameter order; a new
            // field must be added both here and in the constructor.
            return PromoHeroBottomButtonsStyle(
                title = titleStyle,
                subtitle = subtitleStyle,
                defaultButton = defaultButtonStyle,
                topLeftBadge = topLeftBadge,
                badgeSelector = badgeStyle,
                networkLogo = networkLogoStyle,
                badgeRatingSelector = badgeRatingStyle,
                badgeDimen = badgeDimen,
                titleDimen = titleDimen,
                progressBar = progressBarDimen,
                description = descriptionDimen,
                subheadings = subheadingDimen,
                buttonIcon = buttonIconDimen,
                cardDimen = cardDimen
            )
        }
    }
}
