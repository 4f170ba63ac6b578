package com.dravetec.microapp.details

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.microapp.ScreensHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class DetailsScreenTest {

    /** The screen's Koin is the global one: later tests start their own. */
    @After
    fun stop() = stopKoin()

    /** The route "details" as com.meltanix.mobile.FragmentRouter.resolveFragment builds it. */
    private fun openRoute(contentUrl: String): Fragment =
        DetailsFragment::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("screen_navigation_key", ScreenNavigation(contentUrl = contentUrl))
                putParcelable("content_extras", null)
                putBoolean("is_modal", false)
            }
        }

    @Test
    fun theShowsDetailsShowItsCallToActionAndItsEpisodes() {
        ScreensHost.start()
        DetailsKoinInitializer.initialize(ScreensHost.styles)
        val fragment = openRoute("details/show")
        ScreensHost.host(fragment)

        ScreensHost.idleUntil { ScreensHost.recycler(fragment.requireView())?.adapter?.itemCount == 2 }

        // The CTA: its watch button, its details (title, description, rating, episode, runtime); then the episodes.
        assertEquals(
            listOf("Play S1 E1", "The Night Shift", "Nurses on the late ward.", "TV-14", "S1 E1", "44 min",
                "Pilot", "The first night.", "Double Shift", "No sleep."),
            ScreensHost.texts(fragment.requireView()),
        )
    }
}
