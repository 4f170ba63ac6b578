package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle

class AboutCardStyle(
    val titleStyle: FontStyle?,
    val primaryButton: String?
) {
    companion object {
        /**
         * A null style name falls back to "about_card". Returns null when the provider has no
         * values for the chosen name. The title comes from "card_title1" through getFontStyle.
         */
        fun create(aboutCardStyle: String?, stylingManager: StyleProvider): AboutCardStyle? {
            return stylingManager.getStyleValues(aboutCardStyle ?: "about_card")?.let {
                AboutCardStyle(
                    titleStyle = stylingManager.getFontStyle(it["card_title1"]),
                    primaryButton = it["primary_button"]
                )
            }
        }
    }
}
