package com.dravetec.microapp.category

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.microapp.ScreensHost
import com.dravetec.microapp.ViewIds
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class CategoryScreenTest {

    /** The route "category" as com.meltanix.mobile.FragmentRouter.resolveFragment builds it. */
    private fun openRoute(contentUrl: String): Fragment =
        CategoryFragment::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("screen_navigation_key", ScreenNavigation(contentUrl = contentUrl))
                putParcelable("content_extras", null)
                putBoolean("is_modal", false)
            }
        }

    @Test
    fun theCategoriesShowAndPickingOneShowsItsContent() {
        ScreensHost.start()
        CategoryKoinSetup.initialize(ScreensHost.styles)
        val fragment = openRoute("category/comedy")
        ScreensHost.host(fragment)
        val list = { ScreensHost.texts(fragment.requireView().findViewById<View>(ViewIds.categoryScreenListComponent)!!) }
        val picker = { fragment.requireView().findViewById<View>(ViewIds.categoryPicker)!! }

        ScreensHost.idleUntil { list() == listOf("Corner Shop", "Flatmates") }
        assertTrue(ScreensHost.texts(picker()).containsAll(listOf("Sitcoms", "Stand-up")))

        val categories = ScreensHost.recycler(picker()) as RecyclerView
        // the item's container takes the tap
        val item = categories.findViewHolderForAdapterPosition(1)!!.itemView
        (listOf(item) + (item as? ViewGroup)?.let { (0 until it.childCount).map(it::getChildAt) }.orEmpty())
            .first { it.hasOnClickListeners() }.performClick()
        ScreensHost.idleUntil { list() == listOf("Late Set", "Open Mic") }
        assertTrue(list() == listOf("Late Set", "Open Mic"))
    }
}
