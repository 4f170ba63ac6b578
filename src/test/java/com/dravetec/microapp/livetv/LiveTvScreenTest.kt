package com.dravetec.microapp.livetv

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.microapp.ScreensHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The live TV route ("live_tv"): what is on now, and the schedule of the feed's list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class LiveTvScreenTest {

    /** The screen's Koin is the global one: later tests start their own. */
    @After
    fun stop() = stopKoin()

    /** The route "live_tv" as com.meltanix.mobile.FragmentRouter.resolveFragment builds it. */
    private fun openRoute(contentUrl: String): Fragment =
        LiveTvFragment::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("screen_navigation_key", ScreenNavigation(contentUrl = contentUrl))
                putParcelable("content_extras", null)
                putBoolean("is_modal", false)
            }
        }

    @Test
    fun theScreenShowsTheProgrammeOnNowAndTheSchedule() {
        ScreensHost.start("livetv")
        LiveTvKoinSetup.initialize(ScreensHost.styles)
        val fragment = openRoute("live")
        ScreensHost.host(fragment)

        ScreensHost.idleUntil { ScreensHost.recycler(fragment.requireView())?.adapter?.itemCount == 5 }

        // the CTA: what is on now (the feed's airing text) with its episode details
        assertEquals(listOf("On now", "Pilot", "S1 E1", "The Night Shift"), ScreensHost.texts(fragment.requireView()).take(4))
        // the list: the three programmes of the schedule under their days, each card shown
        val list = ScreensHost.recycler(fragment.requireView())!!
        assertEquals(5, list.adapter!!.itemCount)
        assertTrue(ScreensHost.texts(list).containsAll(listOf("March 05", "The Night Shift", "8:00 PM", "Low Tide", "March 06", "Dawn Patrol")))
        assertTrue((0 until list.childCount).all { list.getChildAt(it).height > 0 })
    }
}
