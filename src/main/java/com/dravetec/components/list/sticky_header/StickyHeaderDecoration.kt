/*
 * Draws a pinned copy of the current section's header over the top of a RecyclerView. On every
 * onDrawOver it takes the first visible child and asks the Listener for the header position above
 * it. It then builds and binds a fresh header view and measures it against the list's width.
 * Finally it draws that view either at the top or pushed up by the next header. The Listener,
 * which StickyHeaderAdapter implements, decides which rows are headers.
 */
package com.dravetec.components.list.sticky_header

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.components.card.mobile.BaseCardView2
import com.dravetec.components.card.model.BaseMobileCardModel

class StickyHeaderDecoration(
    private val listener: Listener,
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.onDrawOver(c, parent, state)

        val child = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION) return

        // Despite its name, this holds the header view, and it is rebuilt and rebound on every
        // frame.
        val headerPosition = getHeaderView(position)
        layoutHeader(parent, headerPosition)

        // The pinned header's bottom edge, used to find the child that sits just under it.
        val top = headerPosition.bottom
        val nextChild = findChildAtOffset(parent, top)
        // Once the list cannot scroll further down and a child lies under the header, nothing is
        // drawn if either the header view reports being attached or that child is itself a header.
        if (!parent.canScrollVertically(1) && nextChild != null &&
            (headerPosition.isAttachedToWindow || listener.isHeader(parent.getChildAdapterPosition(nextChild)))
        ) return

        // When the next header reaches the pinned one, the pinned copy is drawn shifted so that it
        // appears pushed off.
        if (nextChild != null && listener.isHeader(parent.getChildAdapterPosition(nextChild))) {
            drawPushedHeader(c, headerPosition, nextChild)
        } else {
            drawHeader(c, headerPosition)
        }
    }

    private fun drawHeader(
        c: Canvas,
        headerView: View,
    ) {
        c.save()
        c.translate(0F, 0F)
        headerView.draw(c)
        c.restore()
    }

    private fun drawPushedHeader(
        c: Canvas,
        headerView: View,
        nextChild: View,
    ) {
        c.save()
        // Places the pinned header's bottom on the next header's top: a next top of 40 with a
        // header height of 60 translates by -20.
        c.translate(0F, (nextChild.top - headerView.height).toFloat())
        headerView.draw(c)
        c.restore()
    }

    private fun findChildAtOffset(
        parent: RecyclerView,
        offset: Int,
    ): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Top is inclusive and bottom exclusive, so a boundary offset matches the lower of the
            // two touching children.
            if (child.bottom > offset && child.top <= offset) {
                return child
            }
        }
        return null
    }

    private fun getHeaderView(position: Int): BaseCardView2<BaseMobileCardModel> {
        val headerPosition = listener.findHeaderPosition(position)
        return listener.createHeaderView().also {
            listener.bindHeader(it, headerPosition)
        }
    }

    private fun layoutHeader(
        parent: ViewGroup,
        headerView: View,
    ) {
        // Width is forced to the list's width and height is left unspecified, so the header takes
        // its natural height after the list's padding is removed.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec =
            ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.paddingLeft + parent.paddingRight,
                headerView.layoutParams.width,
            )
        val childHeightSpec =
            ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.paddingTop + parent.paddingBottom,
                headerView.layoutParams.height,
            )

        headerView.measure(childWidthSpec, childHeightSpec)
        // Laid out at the origin; where it appears on screen is set only by the canvas translation
        // in the draw methods.
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
    }

    /**
     * Supplies row knowledge to the decoration: which positions are headers, where each header is,
     * and how to build and bind a header view.
     */
    interface Listener {

        fun isHeader(position: Int): Boolean

        fun findHeaderPosition(position: Int): Int

        fun createHeaderView(): BaseCardView2<BaseMobileCardModel>

        fun bindHeader(
            cardView: BaseCardView2<out BaseMobileCardModel>?,
            position: Int,
        )
    }
}
