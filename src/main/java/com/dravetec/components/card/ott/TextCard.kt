/*
 * A Text view that can take focus.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import com.dravetec.components.text.Text

internal open class TextCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Text(
    context, attrs, defStyleAttr
) {
    init {
        // Focusable in touch mode, so it also takes focus on touch and not only from key
        // navigation.
        isFocusable = true
        isFocusableInTouchMode = true
    }
}
