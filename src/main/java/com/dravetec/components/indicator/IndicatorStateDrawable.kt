/*
 * Gives a dot its look by checked state. A checked dot shows the animated progress ring; an
 * unchecked dot shows a light gray fill with a transparent border twice the progress stroke width.
 */
package com.dravetec.components.indicator

import android.graphics.Color
import android.graphics.drawable.StateListDrawable

import com.dravetec.base.extensions.createRoundedDrawable
import com.dravetec.components.indicator.model.IndicatorModel

class IndicatorStateDrawable(indicatorModel: IndicatorModel) : StateListDrawable() {
    private val progressDrawable = ProgressArcDrawable(indicatorModel)

    override fun selectDrawable(index: Int): Boolean = super.selectDrawable(index).apply {
        if (!this) return@apply
        // Index 0 is the checked state because it was added first. The ring therefore runs only
        // while checked and stops on any other selection.
        if (index == 0) {
            progressDrawable.start()
        } else {
            progressDrawable.stop()
        }
    }

    init {
        val solidDrawable = createRoundedDrawable(
            solidColor = Color.LTGRAY,
            borderWidth = indicatorModel.progressStrokeWidth * 2,
            borderColor = Color.TRANSPARENT,
            shapeType = 1,
        )

        addState(intArrayOf(android.R.attr.state_checked), progressDrawable)
        addState(intArrayOf(-android.R.attr.state_checked), solidDrawable)
    }
}
