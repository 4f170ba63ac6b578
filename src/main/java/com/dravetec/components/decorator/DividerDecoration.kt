/*
 * Draws a shared divider drawable below RecyclerView items, and above the first item when
 * includeFirstDivider is set. getItemOffsets reserves dividerSize pixels for these dividers, and
 * onDraw paints the drawable into that space across the parent's width inside its horizontal
 * padding. Both methods skip children with no adapter position and do nothing while the adapter is
 * null.
 */
package com.dravetec.components.decorator

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration(
    private val dividerDrawable: Drawable,
    private val dividerSize: Int,
    private val includeFirstDivider: Boolean = false,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        rect: Rect,
        v: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        if (parent.adapter != null) {
            val adapterPosition = parent.getChildAdapterPosition(v)
            // Returning early leaves rect as passed in, so such a view gets no divider space.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            // Add top margin only for the first item
            rect.apply {
                // Example: with dividerSize 2 and includeFirstDivider true, position 0 gets top 2
                // and bottom 2, and position 3 gets top 0 and bottom 2.
                top = if (includeFirstDivider && adapterPosition == 0) dividerSize else 0
                bottom = dividerSize
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        parent.adapter?.let {
            parent.children.forEach { view ->
                val adapterPosition = parent.getChildAdapterPosition(view)
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return@forEach
                }
                if (includeFirstDivider && adapterPosition == 0) {
                    drawDividerAbove(parent, canvas, view)
                }
                if (adapterPosition != it.itemCount) {
                    drawDividerBelow(parent, canvas, view)
                }
            }
        }
    }

    private fun drawDividerBelow(parent: RecyclerView, canvas: Canvas, child: View) {
        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight
        val dividerTop = child.bottom
        val dividerBottom = dividerTop + dividerSize
        // The single Drawable is re-bounded before each draw because every divider reuses the same
        // instance.
        dividerDrawable.bounds = Rect(dividerLeft, dividerTop, dividerRight, dividerBottom)
        dividerDrawable.draw(canvas)
    }

    private fun drawDividerAbove(parent: RecyclerView, canvas: Canvas, child: View) {
        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight
        // This mirrors the top offset given to position 0; a child with top 40 and dividerSize 2
        // gets a divider from 38 to 40.
        val dividerTop = child.top - dividerSize
        val dividerBottom = child.top
        dividerDrawable.bounds = Rect(dividerLeft, dividerTop, dividerRight, dividerBottom)
        dividerDrawable.draw(canvas)
    }
}
