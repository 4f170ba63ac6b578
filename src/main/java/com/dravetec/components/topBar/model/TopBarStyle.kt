/*
 * Reads a component's style map from a StyleProvider and turns its raw keyed values into typed
 * background, font and dimension styles for the top bar.
 */
package com.dravetec.components.topBar.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

data class TopBarStyle(
    val background: SelectorStyle?,
    val signInActionButton: FontStyle?,
    val actionButtonKey: String?,
    val logoDimens: Dimensions?,
) {
    companion object {
        fun create(componentKey: String, stylingManager: StyleProvider): TopBarStyle? {
            // Returns null when the provider has no styles for componentKey; otherwise each field
            // is looked up by a fixed key, and a missing key hands null to the provider getter,
            // while actionButtonKey is kept as the raw string.
            return stylingManager.getStyleValues(
                componentKey
            )?.let { componentStyles ->
                TopBarStyle(
                    background = stylingManager.getSelectorStyle(
                        componentStyles["top_bar_background"]
                    ),
                    signInActionButton = stylingManager.getFontStyle(
                        componentStyles["sign_in_action_button"]
                    ),
                    actionButtonKey = componentStyles["action_button_key"],
                    logoDimens = stylingManager.getDimensions(
                        componentStyles["top_bar_logo_dimens"]
                    )
                )
            }
        }
    }
}
