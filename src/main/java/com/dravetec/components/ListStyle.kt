/*
 * Holds the nine dimension values a list component is styled with, read through a StyleProvider.
 * create looks up the style value map for a component key and resolves each fixed entry key to
 * Dimensions; when the provider has no map for the key, no ListStyle is built and null is
 * returned.
 */
package com.dravetec.components

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions

class ListStyle(
    val space: Dimensions?,
    val title: Dimensions?,
    val subtitle: Dimensions?,
    val divider: Dimensions?,
    val gridSpace: Dimensions?,
    val badge: Dimensions?,
    val descriptionBadge: Dimensions?,
    val description: Dimensions?,
    val swipedItem: Dimensions?
) {
    companion object {
        fun create(componentKey: String, stylingManager: StyleProvider): ListStyle? {
            // Every field takes whatever getDimensions returns for its entry, so each dimension
            // may be null on its own and callers must check them one by one.
            return stylingManager.getStyleValues(componentKey)?.let {
                ListStyle(
                    space = stylingManager.getDimensions(it["list_dimen_space_key"]),
                    title = stylingManager.getDimensions(it["list_dimen_title_key"]),
                    subtitle = stylingManager.getDimensions(it["list_dimen_subtitle_key"]),
                    divider = stylingManager.getDimensions(it["list_dimen_divider_key"]),
                    gridSpace = stylingManager.getDimensions(it["list_grid_dimen_space_key"]),
                    badge = stylingManager.getDimensions(it["list_dimen_badge_key"]),
                    descriptionBadge = stylingManager.getDimensions(it["list_dimen_description_badge_key"]),
                    description = stylingManager.getDimensions(it["list_dimen_description_key"]),
                    swipedItem = stylingManager.getDimensions(it["list_dimen_swiped_item_key"])
                )
            }
        }
    }
}
