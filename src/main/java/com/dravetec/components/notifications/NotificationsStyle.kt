/*
 * Resolves the notifications list spacing from a named style, using the default notifications
 * style name when none is given.
 */
package com.dravetec.components.notifications

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions

data class NotificationsStyle(
    val itemSpacing: Dimensions?
) {
    companion object {
        private const val STYLE_NOTIFICATIONS = "notifications"
        private const val KEY_LIST_DIMEN = "list_dimen_space_key"

        fun loadStyle(styleName: String?, stylingManager: StyleProvider): NotificationsStyle? {
            // Returns null when no values exist for the name. Unlike the badge padding, the
            // spacing value goes to getDimensions even when its key is absent.
            val styleValues = stylingManager.getStyleValues(styleName ?: STYLE_NOTIFICATIONS) ?: return null

            return NotificationsStyle(
                itemSpacing = stylingManager.getDimensions(styleValues[KEY_LIST_DIMEN]),
            )
        }
    }
}
