/*
 * Opens the continue-watching route with the "catalog" set served and waits for two items. It then
 * checks the texts under the "Continue Watching" heading, in the order The Night Shift, Low Tide.
 * It also checks each item's progress bar against its watched share.
 */
package com.dravetec.microapp.continuewatching

import com.dravetec.components.ComponentIds
import com.dravetec.components.progress_view.ProgressBar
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

@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class ContinueWatchingScreenTest {

    @Test
    fun theBookmarkedItemsShowNewestFirstWithTheirProgressAndTheFinishedOneLeftOut() {
        val activity = AppHost.launch()
        val fragment = AppHost.open(activity, FragmentRouter.Screen.ContinueWatchingScreen.route, "continue-watching/all")
        assertTrue(fragment is ContinueWatchingFragment)

        // Items' texts and progress bars are only read once the adapter holds 2; before that the
        // list may still be empty.
        AppHost.idleUntil { AppHost.recycler(fragment.requireView())?.adapter?.itemCount == 2 }

        val list = AppHost.recycler(fragment.requireView())!!
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(listOf("Continue Watching", "The Night Shift", "Low Tide"), AppHost.texts(fragment.requireView()))
        // 1800 of 3600 seconds, then 600 of 2400
        val progress = (0 until list.childCount).map { list.getChildAt(it).requireViewById<ProgressBar>(ComponentIds.contentProgressBar) }
        // The filled width over the bar's measured width: 1800/3600 gives 0.5 and 600/2400 gives
        // 0.25, compared as doubles with plain equality.
        assertEquals(listOf(0.5, 0.25), progress.map { (it.progressWidth / it.measuredWidth).toDouble() })
    }

    /**
     * Runs once before the class's tests, so the catalog feeds are served before launch.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("catalog")
    }
}
