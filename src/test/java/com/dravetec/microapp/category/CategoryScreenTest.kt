/*
 * Opens the category route on a 411 by 731 dp screen, waits until the category picker and the card
 * list have filled from the "catalog" feeds, and checks their texts and that none overlap. It then
 * taps the second category and checks that the list switches to that category's three cards.
 */
package com.dravetec.microapp.category

import com.dravetec.components.category_picker.mobile.MobileCategoryPicker
import com.dravetec.components.image.Image
import com.dravetec.components.list.ListComponent
import com.dravetec.microapp.ViewIds
import com.meltanix.mobile.FragmentRouter
import com.meltanix.mobile.MobileAppClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.AppHost
import testsupport.assertApart
import testsupport.onFirstScreen
import testsupport.shownImages
import testsupport.shownTexts

@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class CategoryScreenTest {

    @Test
    fun theCategoriesShowAndPickingOneShowsItsCards() {
        // Served before launch so the CTA's image has a real 320 by 180 proportion; the later wait
        // for a shown Image depends on this picture arriving.
        AppHost.picture("images/wide.png", 320, 180)
        val activity = AppHost.launch()
        val fragment = AppHost.open(activity, FragmentRouter.Screen.CategoryScreen.route, "category/all")
        assertTrue(fragment is CategoryFragment)
        val root = fragment.requireView()
        // The picker's own RecyclerView; its child count is the number of categories laid out, 2
        // here.
        val picker = AppHost.recycler(root.requireViewById<MobileCategoryPicker>(ViewIds.categoryPicker))!!
        // A lambda rather than a value: it looks up the list and reads its texts afresh on each
        // call, so after the tap it sees the new category's cards.
        val cards = { AppHost.texts(AppHost.recycler(root.requireViewById<ListComponent>(ViewIds.categoryScreenListComponent))!!) }

        // the first category's cards show first
        AppHost.idleUntil { picker.childCount == 2 && cards() == listOf("The Night Shift", "Low Tide") }
        assertEquals(listOf("Drama", "Comedy"), AppHost.texts(picker))
        assertEquals(listOf("The Night Shift", "Low Tide"), cards())
        assertTrue(AppHost.texts(root).containsAll(listOf("Browse", "Tonight: The Night Shift", "Watch")))
        // Each shown text must read on its own, with none drawn over another.
        assertApart(shownTexts(root))
        // With the CTA's picture served, the categories and the first card still read within the first screen.
        AppHost.idleUntil { shownImages(root).any { it is Image } }
        // Only the texts that fall within the first screen's height, in the order they appear.
        assertEquals(listOf("Watch", "Tonight: The Night Shift", "Browse", "Drama", "Comedy", "The Night Shift", "Low Tide"), onFirstScreen(shownTexts(root)))

        // Child 1 is the second category, "Comedy".
        picker.getChildAt(1).performClick()
        // Waiting on the count is enough: three cards means Comedy's feed has replaced Drama's
        // two.
        AppHost.idleUntil { cards().size == 3 }

        assertEquals(listOf("Office Hours", "Roommates", "Late Again"), cards())
    }

    /**
     * Runs once before the class's tests, so the "catalog" set is served before the app launches.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("catalog")
    }
}
