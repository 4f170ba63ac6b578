/*
 * Builds a CtaStyle from the string map that a StyleProvider returns for a component key. Most
 * entries are turned into font or selector styles through the same provider. The progress bar and
 * button entries are kept as raw strings. create returns null when the provider has no values for
 * the key, so callers must handle a missing style.
 */
package com.dravetec.components.cta.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

data class CtaStyle(
    val availabilityMessage: FontStyle?,
    val titleStyle: FontStyle?,
    val subtitleStyle: FontStyle?,
    val selector: SelectorStyle?,
    val progressStyleKey: String?,
    val descriptionStyle: FontStyle?,
    val buttonKey: String?,
    val selectorFlag: SelectorStyle?,
    val background: SelectorStyle?,
) {

    companion object Factory {
        /**
         * Each field reads one fixed key from the map, and a missing key passes null into
         * getFontStyle or getSelectorStyle.
         */
        fun create(componentKey: String, stylingManager: StyleProvider) = stylingManager
            .getStyleValues(componentKey)
            ?.let {
                CtaStyle(
                    availabilityMessage = stylingManager.getFontStyle(it["availability_message"]),
                    titleStyle = stylingManager.getFontStyle(it["cta_title"]),
                    subtitleStyle = stylingManager.getFontStyle(it["cta_subtitle"]),
                    selector = stylingManager.getSelectorStyle(it["cta_selector"]),
                    progressStyleKey = it["progress_bar_key"],
                    descriptionStyle = stylingManager.getFontStyle(it["cta_description"]),
                    buttonKey = it["cta_button_key"],
                    selectorFlag = stylingManager.getSelectorStyle(it["cta_selector_flag"]),
                    background = stylingManager.getSelectorStyle(it["cta_background_color"]),
                )
            }
    }
}
