/*
 * Checks that TopBar shows only the items assigned to the current screen and hands the tapped item
 * to its click listener. Each item lists the screens it belongs to, so filtering by "home" should
 * keep Search and Profile and drop Share. The bar's inner RecyclerView is found by a recursive
 * search. It is then given a fixed size and laid out, so its item views exist and can be clicked.
 */
package com.dravetec.components

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.topBar.TopBar
import com.dravetec.components.topBar.model.TopBarItem
import com.dravetec.components.topBar.model.TopBarModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopBarTest {

    /**
     * Depth-first search over the children that returns the first RecyclerView found. A child
     * group without one throws inside runCatching and counts as null, and the outermost call
     * throws NoSuchElementException if nothing is found.
     */
    private fun ViewGroup.recyclerView(): RecyclerView = (0 until childCount).firstNotNullOf { index ->
        when (val child = getChildAt(index)) {
            is RecyclerView -> child
            is ViewGroup -> runCatching { child.recyclerView() }.getOrNull()
            else -> null
        }
    }

    @Test
    fun topBarShowsTheItemsOfTheScreenAndHandsOnTheTappedOne() {
        startComponentsKoin()
        val context = themedContext()
        fun item(name: String, vararg screens: String) =
            TopBarItem(IconModel("selected_icon", contentDescription = name), null, screens.toList())
        val search = item("Search", "home")
        val profile = item("Profile", "home", "details")
        val share = item("Share", "details")
        val tapped = mutableListOf<TopBarItem>()
        val bar = TopBar(context)

        bar.setup(null, TopBarModel(items = listOf(search, profile, share)), null, itemClickListener = { tapped += it })
        bar.filterItems("home")
        val list = bar.recyclerView().apply {
            // A RecyclerView creates no child views until it is measured and laid out, so it is
            // forced to 1000 by 200 pixels here; without this, childCount would be zero.
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 200)
        }
        // Child 1 is the second visible item, Profile, which is why tapped must equal
        // listOf(profile).
        list.getChildAt(1).performClick()

        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(listOf("Search", "Profile"), (0 until list.childCount).map { list.getChildAt(it).contentDescription })
        assertEquals(listOf(profile), tapped)
    }
}
