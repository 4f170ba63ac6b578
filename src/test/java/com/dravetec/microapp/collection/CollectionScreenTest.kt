/*
 * Opens the collection route for "collection/drama" with the "browse" set served, waits until the
 * list's adapter holds two items, and checks that the screen's texts are exactly those two card
 * titles.
 */
package com.dravetec.microapp.collection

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
class CollectionScreenTest {

    @Test
    fun theCollectionShowsTheCardsOfItsFeed() {
        val activity = AppHost.launch()
        val fragment = AppHost.open(activity, FragmentRouter.Screen.CollectionScreen.route, "collection/drama")
        assertTrue(fragment is CollectionFragment)

        // The ?. chain gives null until the list and its adapter exist, which just keeps the wait
        // going.
        AppHost.idleUntil { AppHost.recycler(fragment.requireView())?.adapter?.itemCount == 2 }

        assertEquals(2, AppHost.recycler(fragment.requireView())!!.adapter!!.itemCount)
        // The whole fragment's texts are compared, so the screen may show no other text.
        assertEquals(listOf("The Night Shift", "Low Tide"), AppHost.texts(fragment.requireView()))
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("browse")
    }
}
