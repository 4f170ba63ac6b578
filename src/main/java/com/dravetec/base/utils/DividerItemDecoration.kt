/*
 * Reserves space for a divider drawable in a RecyclerView and paints it into that space.
 * getItemOffsets opens the gap below listed adapter positions in vertical lists, and to the right
 * of every item in horizontal lists. onDraw then places each divider at the far edge of each
 * listed child's decorated bounds. Any other orientation value reserves and draws nothing.
 */
package com.dravetec.base.utils

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * A [RecyclerView.ItemDecoration] for drawing dividers between list items based on
 * the list orientation and for specific item positions [dividerPositions]
 */
class DividerItemDecoration(
	private val divider: Drawable,
	private val dividerPositions: List<Int>,
	private val orientation: Int
) : RecyclerView.ItemDecoration() {

	/**
	 * A scratch rect filled for each child, so drawing allocates no new Rect.
	 */
	private val dividerBounds = Rect()

	override fun getItemOffsets(
		outRect: Rect,
		view: View,
		parent: RecyclerView,
		state: RecyclerView.State
	) {
		if (orientation == RecyclerView.VERTICAL) {
			val position = parent.getChildAdapterPosition(view)

			// Only the bottom inset is set. With positions [0, 2] and a 2 px divider, items 0 and
			// 2 get 2 px below them and all other items get 0.
			outRect.set(
				0,
				0,
				0,
				if (dividerPositions.contains(position)) {
					divider.intrinsicHeight
				} else {
					0
				}
			)
		} else if (orientation == RecyclerView.HORIZONTAL) {
			// Reserves the divider width to the right of every item, whether or not its position
			// is listed.
			outRect.set(0, 0, divider.intrinsicWidth, 0)
		}
	}

	private fun drawVerticalDividers(canvas: Canvas, parent: RecyclerView) {
		// The save and restore pair keeps the padding clip from leaking into later drawing on the
		// same canvas.
		canvas.save()
		val left: Int
		val right: Int

		// When clipToPadding is set, dividers span only the content width and the canvas is
		// clipped to the padded area; otherwise they span the full width.
		if (parent.clipToPadding == true) {
			left = parent.paddingLeft
			right = parent.width - parent.paddingRight

			canvas.clipRect(
				left,
				parent.paddingTop,
				right,
				parent.height - parent.paddingBottom
			)
		} else {
			left = 0
			right = parent.width
		}

		val dividerItemCount = parent.childCount
		// dividerPositions are matched against the adapter position of each attached child.
		for (index in 0 until dividerItemCount) {
			val child = parent.getChildAt(index)
			// Only children whose adapter position is listed have space reserved for a divider
			if (!dividerPositions.contains(parent.getChildAdapterPosition(child))) {
				continue
			}

			parent.getDecoratedBoundsWithMargins(child, dividerBounds)
			// Adding translationY keeps the divider attached to a moving item. With bounds bottom
			// 200, translationY 10.4 and a 2 px divider, it is drawn from 208 to 210, in the
			// reserved gap.
			val bottom = dividerBounds.bottom + child.translationY.roundToInt()
			val top = bottom - divider.intrinsicHeight

			divider.setBounds(left, top, right, bottom)
			divider.draw(canvas)
		}
		canvas.restore()
	}

	private fun drawHorizontalDividers(canvas: Canvas, parent: RecyclerView) {
		canvas.save()
		val top: Int
		val bottom: Int

		// The same clipping rule as for vertical lists, applied to the height instead.
		if (parent.clipToPadding == true) {
			top = parent.paddingTop
			bottom = parent.height - parent.paddingBottom

			canvas.clipRect(
				parent.paddingLeft,
				top,
				parent.width - parent.paddingRight,
				bottom
			)
		} else {
			top = 0
			bottom = parent.height
		}

		val dividerItemCount = parent.childCount
		for (index in 0 until dividerItemCount) {
			val child = parent.getChildAt(index)
			// Only children whose adapter position is listed get a divider
			if (!dividerPositions.contains(parent.getChildAdapterPosition(child))) {
				continue
			}

			parent.getDecoratedBoundsWithMargins(child, dividerBounds)
			// The divider fills the right-hand space reserved in getItemOffsets.
			val right = dividerBounds.right + child.translationX.roundToInt()
			// With a right edge of 300 and a 4 px divider, it covers 296 to 300.
			val left = right - divider.intrinsicWidth

			divider.setBounds(left, top, right, bottom)
			divider.draw(canvas)
		}

		canvas.restore()
	}

	override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
		// Without a layout manager there are no laid-out children to decorate.
		if (parent.layoutManager == null) {
			return
		}
		if (orientation == RecyclerView.VERTICAL) {
			drawVerticalDividers(canvas, parent)
		} else if (orientation == RecyclerView.HORIZONTAL) {
			drawHorizontalDividers(canvas, parent)
		}
	}
}
