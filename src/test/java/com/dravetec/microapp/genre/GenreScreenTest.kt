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
    fun theGenreShowsItsTitleAndTabsEachTabAPageOfItsOwnFeed() {
        val activity = AppHost.launch()
        val fragment = AppHost.open(activity, FragmentRouter.Screen.GenreScreen.route, "genre/all")
        assertTrue(fragment is GenreFragment)
        val pages = { fragment.childFragmentManager.fragments.filterIsInstance<GenreListFragment>() }

        AppHost.idleUntil { pages().size == 2 && AppHost.texts(fragment.requireView()).contains("Horror") }

        val texts = AppHost.texts(fragment.requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("Genres", "Comedy", "Horror")))
        assertEquals(listOf("genre/comedy", "genre/horror"), pages().map { it.navigation.contentUrl }.sorted())
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("screens-a")
    }
}
