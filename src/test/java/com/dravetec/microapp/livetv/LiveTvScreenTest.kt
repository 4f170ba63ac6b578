package com.dravetec.microapp.livetv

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
import testsupport.shownTexts

/** The live TV route ("live_tv"): what is on now, and the schedule of the feed's list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class LiveTvScreenTest {

    @Test
    fun theScreenShowsTheProgrammeOnNowAndTheSchedule() {
        val activity = AppHost.launch()
        val fragment = AppHost.open(activity, FragmentRouter.Screen.LiveTvScreen.route, "live")
        assertTrue(fragment is LiveTvFragment)

        AppHost.idleUntil { AppHost.recycler(fragment.requireView())?.adapter?.itemCount == 5 }

        // the CTA: what is on now (the feed's airing text) with its episode details
        assertEquals(listOf("On now", "Pilot", "S1 E1", "The Night Shift"), AppHost.texts(fragment.requireView()).take(4))
        // the list: the three programmes of the schedule under their days, each card shown
        val list = AppHost.recycler(fragment.requireView())!!
        assertEquals(5, list.adapter!!.itemCount)
        assertTrue(AppHost.texts(list).containsAll(listOf("March 05", "The Night Shift", "8:00 PM", "Low Tide", "March 06", "Dawn Patrol")))
        assertApart(shownTexts(fragment.requireView()))
        assertTrue((0 until list.childCount).all { list.getChildAt(it).height > 0 })
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("livetv")
    }
}
