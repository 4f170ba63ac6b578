/*
 * Gives each item horizontalSpacing on its left and right and verticalSpacing on its top and
 * bottom, and can drop the spacing on the list's outer edges. The layout manager's scroll
 * direction decides which edges count as outer. For a vertical list these are the first item's top
 * and the last item's bottom. Otherwise they are the first item's left and the last item's right.
 */
package com.dravetec.components.decorator

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class SpacingDecoration(
    private val verticalSpacing: Int,
    private val horizontalSpacing: Int,
    private val includeTopEdge: Boolean = true,
    private val includeBottomEdge: Boolean = true,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val totalItemCount = state.itemCount
        val adapterPosition = parent.getChildAdapterPosition(view)

        var top = verticalSpacing
        var left = horizontalSpacing
        var right = horizontalSpacing
        var bottom = verticalSpacing

        // With no layout manager, the list is treated as horizontal.
        val isVertical = parent.layoutManager?.canScrollVertically() ?: false

        if (!includeTopEdge || !includeBottomEdge) {
            // Each edge is checked on its own, so a single item can have both edges zeroed.
            if (!includeTopEdge && isVertical && adapterPosition == 0) {
                top = 0
            }
            // Example: in a vertical list of 5 items with includeBottomEdge false, only position 4
            // gets bottom 0.
            if (!includeBottomEdge && isVertical && adapterPosition == totalItemCount - 1) {
                bottom = 0
            }
            if (!includeTopEdge && !isVertical && adapterPosition == 0) {
                left = 0
            }
            if (!includeBottomEdge && !isVertical && adapterPosition == totalItemCount - 1) {
                right = 0
            }
        }

        // A view with no adapter position, or an empty list, keeps the outRect that super set.
        if (adapterPosition != RecyclerView.NO_POSITION && totalItemCount > 0) {
            outRect.apply {
                this.right = right
                this.left = left
                this.top = top
                this.bottom = bottom
            }
        }
    }
}
