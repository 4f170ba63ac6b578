package com.dravetec.microapp.collection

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
class CollectionScreenTest {

    /** The screen's Koin is the global one: later tests start their own. */
    @After
    fun stop() = stopKoin()

    /** The route "collection" as com.meltanix.mobile.FragmentRouter.resolveFragment builds it. */
    private fun openRoute(contentUrl: String, contentId: String? = null): Fragment =
        CollectionFragment::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("screen_navigation_key", ScreenNavigation(contentId = contentId, contentUrl = contentUrl))
                putParcelable("content_extras", null)
                putBoolean("is_modal", false)
            }
        }

    @Test
    fun theCollectionShowsTheCardsOfItsFeed() {
        ScreensHost.start()
        CollectionInitializer.initialize(ScreensHost.styles)
        val fragment = openRoute("collection/drama")
        ScreensHost.host(fragment)

        ScreensHost.idleUntil { ScreensHost.recycler(fragment.requireView())?.adapter?.itemCount == 2 }

        assertEquals(2, ScreensHost.recycler(fragment.requireView())!!.adapter!!.itemCount)
        assertEquals(listOf("The Night Shift", "Low Tide"), ScreensHost.texts(fragment.requireView()))
    }
}
