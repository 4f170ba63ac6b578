package com.dravetec.microapp.details

import com.dravetec.components.image.Image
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
class DetailsScreenTest {

    @Test
    fun theShowsDetailsShowItsCallToActionAndItsEpisodes() {
        // the show's wide picture (16:9), which the feed gives the CTA and each episode
        AppHost.picture("images/show.png", 320, 180)
        val activity = AppHost.launch()
        val fragment = AppHost.open(activity, FragmentRouter.Screen.DetailsScreen.route, "details/show")
        assertTrue(fragment is DetailsFragment)

        AppHost.idleUntil { AppHost.recycler(fragment.requireView())?.adapter?.itemCount == 2 && shownImages(fragment.requireView()).filterIsInstance<Image>().size == 3 }

        // The header: the show's title, the CTA's watch button and its details (title, description, rating, episode,
        // runtime); then the episodes. Each text reads on its own: none is drawn over another.
        assertEquals(
            listOf("The Night Shift", "Play S1 E1", "The Night Shift", "Nurses on the late ward.", "TV-14", "S1 E1", "44 min",
                "Pilot", "The first night.", "Double Shift", "No sleep."),
            AppHost.texts(fragment.requireView()),
        )
        assertApart(shownTexts(fragment.requireView()))
        // With the pictures served, the header and the first episode read within the first screen: each image takes
        // the screen's width at its picture's proportion, not the window's size.
        assertEquals(
            listOf("The Night Shift", "Play S1 E1", "The Night Shift", "Nurses on the late ward.", "TV-14", "S1 E1", "44 min",
                "Pilot", "The first night."),
            onFirstScreen(shownTexts(fragment.requireView())),
        )
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("browse")
    }
}
