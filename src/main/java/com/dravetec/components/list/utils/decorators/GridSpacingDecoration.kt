/*
 * Sets spacing on grid cells by column, so every gap between columns adds up to spacing, while
 * edgeSpacing goes on row tops and bottoms.
 */
package com.dravetec.components.list.utils.decorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    val spanCount: Int,
    val spacing: Int,
    val edgeSpacing: Int,
    val includeEdge: Boolean
): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns get left/right of 30/10, 20/20 and 10/30,
            // so each inner gap is 10+20 or 20+10, which is 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) { // top edge
                outRect.top = edgeSpacing
            }
            outRect.bottom = edgeSpacing // item bottom
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Without edges, the first row gets no top inset and only later rows are separated by
            // edgeSpacing.
            if (position >= spanCount) {
                outRect.top = edgeSpacing // item top
            }
        }
    }
}
