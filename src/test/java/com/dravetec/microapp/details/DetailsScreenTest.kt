package com.dravetec.microapp.details

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.microapp.ScreensHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class DetailsScreenTest {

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
        // The recently watched items come from the bookmark service (none there: the local store's, none either).
        KoinServiceLocator.baseConfig.apply { endpoints = endpoints.copy(bookmarkServiceUrl = endpoints.baseUrl) }
        DetailsKoinInitializer.initialize(ScreensHost.styles)
        val fragment = openRoute("details/show")
        ScreensHost.host(fragment)

        ScreensHost.idleUntil { ScreensHost.recycler(fragment.requireView())?.adapter?.itemCount == 2 }

        val texts = ScreensHost.texts(fragment.requireView())
        println("DETAILS TEXTS: $texts")
        assertEquals(2, ScreensHost.recycler(fragment.requireView())!!.adapter!!.itemCount)
        assertTrue(texts.containsAll(listOf("The Night Shift", "Play S1 E1", "Nurses on the late ward.", "Pilot", "Double Shift")))
    }
}
