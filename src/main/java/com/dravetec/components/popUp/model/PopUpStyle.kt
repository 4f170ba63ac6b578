/*
 * Builds the pop-up's text, background and dimension styles from a style provider in one step. The
 * companion's create looks up the value map registered under a component key. It then resolves
 * each of seven fixed entries in that map through the matching provider getter. When the provider
 * has no map for the key, no style object is produced.
 */
package com.dravetec.components.popUp.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

data class PopUpStyle(
    val primaryTitle: FontStyle?,
    val secondaryTitle: FontStyle?,
    val description: FontStyle?,
    val background: SelectorStyle?,
    val buttonCloseDimens: Dimensions?,
    val listComponentDimens: Dimensions?,
    val primaryTitleDimens: Dimensions?
) {
    companion object {
        /**
         * Returns null only when getStyleValues gives null for componentKey; a map lacking some
         * entries still yields a PopUpStyle.
         */
        fun create(componentKey: String, stylingManager: StyleProvider): PopUpStyle? {
            stylingManager.getStyleValues(componentKey)?.let { values ->
                return PopUpStyle(
                    stylingManager.getFontStyle(values["primary_title"]),
                    stylingManager.getFontStyle(values["secondary_title"]),
                    stylingManager.getFontStyle(values["description"]),
                    stylingManager.getSelectorStyle(values["background"]),
                    stylingManager.getDimensions(values["list_dimen_close_key"]),
                    stylingManager.getDimensions(values["list_dimen_list_component_key"]),
                    stylingManager.getDimensions(values["list_dimen_title_key"])
                )
            }

            return null
        }
    }
}
