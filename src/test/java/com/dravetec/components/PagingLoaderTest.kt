package com.dravetec.components

import android.view.View
import android.widget.FrameLayout
import androidx.paging.LoadState
import com.dravetec.components.list.base.PagingLoaderAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PagingLoaderTest {

    @Test
    fun loaderRowShowsWhileAPageLoadsAndHidesOnAnError() {
        startComponentsKoin()
        val adapter = PagingLoaderAdapter()
        val parent = FrameLayout(RuntimeEnvironment.getApplication())

        adapter.loadState = LoadState.Loading
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, holder.binding.loader.visibility)

        adapter.loadState = LoadState.Error(IllegalStateException("no page"))
        adapter.bindViewHolder(holder, 0)
        assertEquals(View.GONE, holder.binding.loader.visibility)
    }
}
