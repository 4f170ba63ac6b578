/*
 * Opens the genre route with the "browse" set served and waits until it holds two tab pages and
 * shows "Horror". Each tab page is a GenreListFragment child that loads its own feed. The comedy
 * page must show its cards and no error. The horror page must show the genre's error first, with
 * "Reload" among its texts.
 */
package com.dravetec.microapp.genre

import com.dravetec.microapp.genre.list.GenreListFragment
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
class GenreScreenTest {

    @Test
    fun theGenreShowsItsTitleAndTabsEachTabAPageOfItsOwnFeedAndAFailedFeedItsError() {
        val activity = AppHost.launch()
        val fragment = AppHost.open(activity, FragmentRouter.Screen.GenreScreen.route, "genre/all")
        assertTrue(fragment is GenreFragment)
        // Reads the child fragment manager on each call, since the pages are added after the
        // screen opens.
        val pages = { fragment.childFragmentManager.fragments.filterIsInstance<GenreListFragment>() }

        AppHost.idleUntil { pages().size == 2 && AppHost.texts(fragment.requireView()).contains("Horror") }

        val texts = AppHost.texts(fragment.requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("Genres", "Comedy", "Horror")))
        // Sorted, so only which content URLs the pages have is checked, not their order.
        assertEquals(listOf("genre/comedy", "genre/horror"), pages().map { it.navigation.contentUrl }.sorted())

        // The comedy tab's page shows its feed's cards, and no error.
        val error = "Something went wrong loading this genre."
        // single fails if no page or more than one page has that content URL.
        val page = { url: String -> AppHost.texts(pages().single { it.navigation.contentUrl == url }.requireView()) }
        // Each page loads on its own, so the wait covers both outcomes at once.
        AppHost.idleUntil { "Laugh Track" in page("genre/comedy") && page("genre/horror").any { it.startsWith(error) } }
        assertTrue(page("genre/comedy").toString(), page("genre/comedy").containsAll(listOf("Funny Show", "Laugh Track")))
        // Any text that merely begins with the error sentence counts as the error.
        assertTrue(page("genre/comedy").none { it.startsWith(error) })
        // The horror tab's feed is missing on the server (404): its page shows the genre's error above the reload button.
        assertTrue(page("genre/horror").toString(), page("genre/horror").first().startsWith(error) && "Reload" in page("genre/horror"))
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("browse")
    }
}
