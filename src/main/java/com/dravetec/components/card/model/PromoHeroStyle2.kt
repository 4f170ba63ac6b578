/*
 * Builds the styling bundle for the promo hero card from a named StyleProvider entry, which
 * defaults to "promo_hero". FACTORY.load fetches the entry once and maps each key. Title and
 * subtitle go through getFontStyle, the logo and secondary buttons through getSelectorStyle, and
 * spacing keys through getDimensions. Button and badge keys stay raw strings. The badge_subhead
 * key is read twice: once as its raw string and once resolved as a selector style to pull out a
 * single integer color.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

class PromoHeroStyle2(
    val title: FontStyle?,
    val subtitle: FontStyle?,
    val resumeButton: String?,
    val defaultButton: String?,
    val badgeSelector: String?,
    val badgeSubhead: String?,
    val textSubhead:String?,
    val badgeDimen: Dimensions?,
    val titleDimen: Dimensions?,
    val titleImageDimens: Dimensions?,
    val buttonStack: Dimensions?,
    val description: Dimensions?,
    val buttonDimen: Dimensions?,
    val networkLogo: SelectorStyle?,
    val secondaryButtons: SelectorStyle?,
    val progressBar: Dimensions?,
    val badgeSubheadValue: Int?
) {
    companion object FACTORY {
        fun load(
            styleName: String?,
            stylingManager: StyleProvider
        ): PromoHeroStyle2? {
            val name = styleName ?: "promo_hero"
            // Null comes back only when the entry is missing; otherwise an instance is built even
            // if every lookup below yields null.
            val values = stylingManager.getStyleValues(name) ?: return null

            val titleStyle = stylingManager.getFontStyle(values["title"])
            val subtitleStyle = stylingManager.getFontStyle(values["subtitle"])
            // resume_button and default_button stay raw strings, unlike secondary_buttons, which
            // is resolved into a SelectorStyle.
            val resumeButtonStyle = values["resume_button"]
            val defaultButtonStyle = values["default_button"]
            val badgeStyle = values["badge_selector"]
            // This key is resolved again further down for its color, so renaming it changes both
            // badgeSubhead and badgeSubheadValue.
            val badgeSubhead = values["badge_subhead"]
            val textSubhead = values["text_subhead"]
            val networkLogoStyle = stylingManager.getSelectorStyle(values["network_logo"])
            val secondaryButtonsStyle = stylingManager.getSelectorStyle(values["secondary_buttons"])
            val badgeDimen = stylingManager.getDimensions(values["badge_dimen_space_key"])
            val titleDimen = stylingManager.getDimensions(values["title_dimen_space_key"])
            // Like button_dimen_key, this key lacks the _dimen_space suffix used by the other
            // spacing keys.
            val titleImageDimen = stylingManager.getDimensions(values["title_image_dimens_key"])
            val buttonStackDimen = stylingManager.getDimensions(values["button_stack_dimen_space_key"])
            val descriptionDimen = stylingManager.getDimensions(values["description_dimen_space_key"])
            val buttonDimen = stylingManager.getDimensions(values["button_dimen_key"])
            val progressBarDimen = stylingManager.getDimensions(values["progress_bar_dimen_space_key"])
            
            // Load badge subhead color
            val badgeSubheadValue = stylingManager.getSelectorStyle(values["badge_subhead"])?.normal?.iconColor
            
            // badgeSubheadValue is null when the selector style or its normal state is absent,
            // because the safe-call chain stops at the first null; readers must handle that case.
            return PromoHeroStyle2(
                title = titleStyle,
                subtitle = subtitleStyle,
                resumeButton = resumeButtonStyle,
                defaultButton = defaultButtonStyle,
                badgeSelector = badgeStyle,
                badgeSubhead = badgeSubhead,
                textSubhead = textSubhead,
                badgeDimen = badgeDimen,
                titleDimen = titleDimen,
                buttonStack = buttonStackDimen,
                description = descriptionDimen,
                buttonDimen = buttonDimen,
                networkLogo = networkLogoStyle,
                secondaryButtons = secondaryButtonsStyle,
                progressBar = progressBarDimen,
                badgeSubheadValue = badgeSubheadValue,
                titleImageDimens = titleImageDimen
            )
        }
    }
}
