/*
 * Lets list items be swiped away to the left or right, with dragging disabled, and hands each
 * completed swipe to the SwipeListener.
 */
package com.dravetec.components.list.swipe

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

internal class SwipeDismissCallback(private val listener: SwipeListener) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        return makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
        return false
    }

    /**
     * ItemTouchHelper calls this once a swipe completes; removing the item is left to the
     * listener.
     */
    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        this.listener.onSwiped(viewHolder)
    }

    interface SwipeListener {
        fun onSwiped(viewHolder: ViewHolder)
    }
}
