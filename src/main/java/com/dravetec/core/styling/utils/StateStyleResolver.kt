/*
 * Picks the entry of a SelectorStyle that matches the view's current state. It checks pressed
 * first, then focused, then activated or selected, and otherwise uses normal; a null style yields
 * null.
 */
package com.dravetec.core.styling.utils

import android.view.View
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.core.styling.model.entity.State

object StateStyleResolver {
    @JvmStatic
    fun resolveStyle(view: View, style: SelectorStyle?): State? {
        return if (view.isPressed) {
            style?.pressed
        } else if (view.isFocused) {
            style?.focused
        } else if (view.isActivated || view.isSelected) {
            style?.active
        } else {
            style?.normal
        }
    }
}
