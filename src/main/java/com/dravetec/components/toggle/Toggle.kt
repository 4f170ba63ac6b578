/*
 * Styles a SwitchCompat from values that an injected StyleProvider looks up, and mirrors a
 * ToggleModel's checked state. bind resolves a ToggleStyle from the key, tints the track and thumb
 * through applyStyle, and then sets the checked state. The listener is detached while the state is
 * set, so the callback fires only on later user changes.
 */
package com.dravetec.components.toggle

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.dravetec.core.styling.StyleProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Toggle(context: Context, attrs: AttributeSet) : SwitchCompat(context, attrs), KoinComponent {

    private val stylingManager: StyleProvider by inject()

    fun applyStyle(style: ToggleStyle?) {
        // Checked uses the focused background and every other state uses the normal one.
        // ColorStateList picks the first matching set, so the empty set must stay last. A null
        // style or missing colour falls back to green.
        DrawableCompat.setTintList(
            trackDrawable,
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                ),
                intArrayOf(
                    style?.selectorStyle?.focused?.background ?: Color.GREEN,
                    style?.selectorStyle?.normal?.background ?: Color.GREEN,
                )
            )
        )
        // The thumb stays white in both states, whatever the style.
        DrawableCompat.setTintList(
            thumbDrawable,
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                ),
                intArrayOf(Color.WHITE, Color.WHITE)
            )
        )
    }

    fun bind(
        styleKey: String?,
        toggleModel: ToggleModel,
        onCheckedChange: (isChecked: Boolean) -> Unit,
    ) {
        // ToggleStyle.create may return null, and applyStyle then tints with the green fallbacks.
        applyStyle(ToggleStyle.create(styleKey, stylingManager))
        // Without this, assigning isChecked below would call the previous listener, for example on
        // a reused view.
        setOnCheckedChangeListener(null)
        isChecked = toggleModel.isChecked
        setOnCheckedChangeListener { _, isChecked -> onCheckedChange(isChecked) }
    }
}
