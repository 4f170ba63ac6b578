/*
 * Turns a component's style attributes into subheading margins: the attribute map is fetched by
 * key, and the primary and secondary margin entries are each resolved to Dimensions.
 */
package com.dravetec.components.subheadings.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions

private const val PRIMARY_SUBHEADINGS_MARGINS = "primary_subheadings_margins"
private const val SECONDARY_SUBHEADINGS_MARGINS = "secondary_subheadings_margins"

data class SubheadingsStyle(
    val primarySubheadingsMargins: Dimensions?,
    val secondarySubheadingsMargins: Dimensions?,
) {
    companion object {
        /**
         * Returns null only when getStyleValues has nothing for componentKey; otherwise a style is
         * always built, each margin being what getDimensions gives for its entry.
         */
        fun create(componentKey: String, stylingManager: StyleProvider): SubheadingsStyle? {
            return stylingManager.getStyleValues(componentKey)?.let { attrs ->
                SubheadingsStyle(
                    primarySubheadingsMargins = stylingManager.getDimensions(attrs[PRIMARY_SUBHEADINGS_MARGINS]),
                    secondarySubheadingsMargins = stylingManager.getDimensions(attrs[SECONDARY_SUBHEADINGS_MARGINS]),
                )
            }
        }
    }
}
