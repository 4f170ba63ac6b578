/*
 * Turns the style values stored under "detail_card" into a DetailCardStyle. Some entries are kept
 * as raw strings, and the StyleProvider resolves others into selector and font styles. The
 * companion's create builds it and returns null when no values exist for that key.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

class DetailCardStyle(
    val subtitle: String?,
    val badge: String?,
    val subheadingText: String?,
    val subheadingBadge: String?,
    val subheadingBadgeValue: Int?,
    val primaryButton: SelectorStyle?,
    val secondaryButtons: SelectorStyle?,
    val progressText: FontStyle?
) {
    companion object {
        // The style key is ignored; values always come from "detail_card".
        fun create(
            styleKey: String?,
            stylingManager: StyleProvider,
        ): DetailCardStyle? {
            // The "subheading_badge" entry is read twice. It is kept as a string in
            // subheadingBadge, and it is also resolved as a selector style whose normal state's
            // iconColor becomes subheadingBadgeValue.
            return stylingManager.getStyleValues("detail_card")?.let { values ->
                DetailCardStyle(
                    subtitle = values["subtitle"],
                    badge = values["badge"],
                    primaryButton = stylingManager.getSelectorStyle(values["primary_button"]),
                    secondaryButtons = stylingManager.getSelectorStyle(values["secondary_buttons"]),
                    subheadingText = values["subheading_text"],
                    subheadingBadge = values["subheading_badge"],
                    subheadingBadgeValue = stylingManager.getSelectorStyle(values["subheading_badge"])?.normal?.iconColor,
                    progressText = stylingManager.getFontStyle(values["progress_text"])
                )
            }
        }
    }
}
