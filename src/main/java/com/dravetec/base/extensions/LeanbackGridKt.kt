/*
 * Keeps the focused item of a Leanback horizontal grid aligned at 10% of the window plus offset
 * pixels while focus moves.
 */
package com.dravetec.base.extensions

import android.annotation.SuppressLint
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView

@SuppressLint("RestrictedApi")
fun HorizontalGridView.configureGridAlignment(offset: Int) {
	windowAlignmentOffsetPercent = 10f
	windowAlignmentOffset = offset
	focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ALIGNED
}
