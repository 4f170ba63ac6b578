/*
 * Lays the menu out vertically, filling from the bottom edge, and after each completed layout
 * scrolls to the first position and then calls onLayoutCompletedListener.
 */
package com.dravetec.microapp.video_player.player.components.menu.ott

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OttMenuLayoutManager(
    context: Context, private val onLayoutCompletedListener: () -> Unit
) : LinearLayoutManager(context, VERTICAL, false) {

    init {
        stackFromEnd = true
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scrollToPosition(0)
        onLayoutCompletedListener()

    }
}
