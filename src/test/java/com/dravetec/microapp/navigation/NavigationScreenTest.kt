package com.dravetec.microapp.navigation

import androidx.fragment.app.Fragment
import com.dravetec.components.bottom_navigation.BottomNavigationBar
import com.dravetec.components.topBar.TopBar
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.microapp.R
import com.dravetec.microapp.collection.CollectionFragment
import com.dravetec.microapp.details.DetailsFragment
import com.dravetec.microapp.livetv.LiveTvFragment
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

/**
 * The navigation route that MainActivity opens once the configuration has loaded: its top bar and tabs
 * come from the navigation manifest that the local server serves (src/test/resources/nav); the
 * selected tab's route opens in its container through the app's router, the tab afresh; back pops what
 * a tap opened there, and leaves the app at a tab's first screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class NavigationScreenTest {

    @Test
    fun theManifestsTabsAndTopBarShowSelectingATabShowsItsScreenAndBackGoesToTheScreenBefore() {
        val activity = AppHost.launch()
        val fragment = activity.supportFragmentManager.findFragmentByTag("navigation")!!
        val tabs = fragment.requireView().findViewById<BottomNavigationBar>(R.id.bottomNavigationBar)!!
        AppHost.idleUntil { tabs.menu.size() == 2 && screen(fragment) is CollectionFragment }

        assertEquals(listOf("Home", "Live TV"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).contentDescription })
        assertEquals(listOf("Sign In"), AppHost.texts(fragment.requireView().findViewById<TopBar>(R.id.topBar)!!))
        assertTrue(screen(fragment) is CollectionFragment)
        assertEquals("collection/drama", contentUrl(screen(fragment)!!))

        // a tapped card opens its details in the container; back closes first a screen opened full screen above the navigation
        openCard(fragment)
        AppHost.open(activity, FragmentRouter.Screen.DetailsScreen.route, "shows/12")
        activity.onBackPressedDispatcher.onBackPressed()
        AppHost.idleUntil { activity.supportFragmentManager.backStackEntryCount == 0 }
        assertTrue(AppHost.shown(activity) === fragment && screen(fragment) is DetailsFragment)

        // another tab starts afresh: the details opened in Home are gone from the back stack
        tabs.selectedItemId = tabs.menu.getItem(1).itemId
        AppHost.idleUntil { screen(fragment) is LiveTvFragment }
        assertTrue(screen(fragment) is LiveTvFragment)
        assertEquals("live/schedule", contentUrl(screen(fragment)!!))
        assertEquals(0, fragment.childFragmentManager.backStackEntryCount)

        // within a tab back returns through its own screens, each once; at its first screen back leaves the app
        tabs.selectedItemId = tabs.menu.getItem(0).itemId
        AppHost.idleUntil { screen(fragment) is CollectionFragment }
        openCard(fragment)
        activity.onBackPressedDispatcher.onBackPressed()
        AppHost.idleUntil { screen(fragment) is CollectionFragment }
        assertEquals(listOf(screen(fragment)), fragment.childFragmentManager.fragments)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    private fun openCard(fragment: Fragment) {
        AppHost.idleUntil { AppHost.recycler(screen(fragment)!!.requireView())?.childCount == 1 }
        AppHost.recycler(screen(fragment)!!.requireView())!!.getChildAt(0).performClick()
        AppHost.idleUntil { screen(fragment) is DetailsFragment }
        assertTrue(screen(fragment) is DetailsFragment)
    }

    private fun contentUrl(screen: Fragment) =
        (screen.requireArguments().getSerializable("screen_navigation_key") as ScreenNavigation).contentUrl

    private fun screen(fragment: Fragment): Fragment? =
        fragment.childFragmentManager.findFragmentById(R.id.fragmentContainer)

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("nav")
    }
}
