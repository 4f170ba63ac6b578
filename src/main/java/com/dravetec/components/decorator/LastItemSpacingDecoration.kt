/*
 * Applies the SpacingDecoration offsets, then adds spacing where a run of items whose mode is 0
 * ends. The item that ends the run gets bottom = spacing, and the item after it gets top =
 * spacing. These values replace the base offsets. Nothing extra is added when spacing is null.
 */
package com.dravetec.components.decorator

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.components.list.model.ListModel

class LastItemSpacingDecoration(
    verticalSpacing: Int,
    horizontualSpacing: Int,
    includeTopEdge: Boolean = true,
    includeBottomEdge: Boolean = true,
    private val spacing: Int?,
    private val items: List<ListModel>?,
) : SpacingDecoration(verticalSpacing, horizontualSpacing, includeTopEdge, includeBottomEdge) {

    private var lastPosition: Int? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        // Example: with modes [0, 0, 1] and spacing 8, lastPosition becomes 1. Position 1 gets
        // bottom 8, position 2 gets top 8, and position 0 keeps its base offsets.
        spacing?.let { space ->
            if (items?.getOrNull(adapterPosition)?.mode == 0 && items?.getOrNull(adapterPosition + 1)?.mode != 0) {
                // lastPosition persists across calls and passes. It holds the most recent mode-0
                // position seen that ends a run of mode-0 items, not necessarily the highest one.
                lastPosition = adapterPosition
            }
            lastPosition?.let { last ->
                if (adapterPosition == last) {
                    outRect.bottom = space
                } else if (adapterPosition == last + 1) {
                    outRect.top = space
                }
            }
        }
    }
}
