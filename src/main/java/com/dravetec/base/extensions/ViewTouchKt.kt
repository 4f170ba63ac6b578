/*
 * Enlarges a view's touch target by a dp amount by installing a TouchDelegate on its parent.
 */
package com.dravetec.base.extensions

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View

/**
 * Converts with the system display metrics, so 8 dp at density 2 gives 16 px. The parent must be a
 * View, or the cast throws.
 */
fun View.increaseHitArea(value: Float) {
	val extraPx =
		TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			value,
			Resources.getSystem().displayMetrics
		)
			.toInt()
	val parentView = parent as View
	// Posting defers reading the hit rect until after the parent's pending layout, when the view
	// has its final position.
	parentView.post {
		applyHitArea(
			hitView = this,
			extraPadding = extraPx,
			parent = parentView
		)
	}
}

private fun applyHitArea(
	hitView: View,
	extraPadding: Int,
	parent: View
) {
	val rect =
		Rect().apply { hitView.getHitRect(this) }.also { resultRect ->
			resultRect.apply {
				top -= extraPadding
				left -= extraPadding
				bottom += extraPadding
				right += extraPadding
			}
		}

	// A View holds a single touchDelegate, so this replaces any earlier delegate and only one
	// child per parent is enlarged this way.
	parent.touchDelegate = TouchDelegate(rect, hitView)
}
