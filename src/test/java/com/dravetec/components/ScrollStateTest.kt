/*
 * Checks that ScrollState brings a horizontal row back to where it was left, keyed by the holder's
 * items key. A row is scrolled to item 7 and detached. A new row attached with the same key opens
 * at 7, a row with another key is not restored, and a ScrollState rebuilt from a saved Bundle
 * restores 7 as well.
 */
package com.dravetec.components

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.components.list_of_lists.scroll_state.ScrollState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScrollStateTest {

    /**
     * The row has twenty 100-wide items in a 300-wide window, so three show at once and the first
     * shown position can reach 17, which leaves room for 7.
     */
    private fun row(): RecyclerView = RecyclerView(RuntimeEnvironment.getApplication()).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(100, 100) }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

            override fun getItemCount() = 20
        }
        // The first measure and layout let the RecyclerView create its children before a test
        // scrolls it.
        measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        layout(0, 0, 300, 100)
    }

    /**
     * LinearLayoutManager applies a pending scroll on the next layout, so the row is laid out
     * again before the first visible position is read.
     */
    private fun RecyclerView.firstShown(): Int {
        measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        layout(0, 0, 300, 100)
        return (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    @Test
    fun rowScrollsBackToWhereItWasForTheSameItems() {
        val holder = object : ScrollState.Holder {
            override fun getItemsKey() = "cards-a"
        }
        val other = object : ScrollState.Holder {
            override fun getItemsKey() = "cards-b"
        }
        // A null argument means there is no saved state to start from.
        val state = ScrollState(null)
        val first = row()
        state.attach(first, holder)
        (first.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(7, 0)
        first.firstShown()
        // detach comes after the layout, so the row's first visible position is already 7.
        state.detach(first, holder)

        val recycled = row()
        state.attach(recycled, holder)
        assertEquals(7, recycled.firstShown())
        // Nothing was stored under cards-b, so restore returns false.
        assertFalse(state.restore(row(), other))

        // saveState writes into the Bundle, and ScrollState(saved) below starts a new instance
        // from it, as after the activity is recreated.
        val saved = Bundle().also { state.saveState(it) }
        val afterRecreation = row()
        ScrollState(saved).attach(afterRecreation, holder)
        assertEquals(7, afterRecreation.firstShown())
    }
}
