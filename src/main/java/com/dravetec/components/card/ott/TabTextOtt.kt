/*
 * Chooses a tab text style from the view's drawable state.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.core.styling.model.entity.State

internal class TabTextOtt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextCard(
    context, attrs, defStyleAttr
) {

    override fun resolveStyle(selectorStyle: SelectorStyle?): State? {
        return when {
            // Focus is checked before selection, so a tab that is both focused and selected gets
            // the focused style, and a null selector gives null.
            drawableState.contains(android.R.attr.state_focused) -> selectorStyle?.focused
            drawableState.contains(android.R.attr.state_selected) -> selectorStyle?.active
            else -> selectorStyle?.normal
        }
    }
}
