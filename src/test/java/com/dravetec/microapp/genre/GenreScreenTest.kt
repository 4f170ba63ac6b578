package com.dravetec.microapp.genre

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.microapp.ScreensHost
import com.dravetec.microapp.genre.list.GenreListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class GenreScreenTest {

    /** The screen's Koin is the global one: later tests start their own. */
    @After
    fun stop() = stopKoin()

    /** The route "genre" as com.meltanix.mobile.FragmentRouter.resolveFragment builds it. */
    private fun openRoute(contentUrl: String, contentId: String? = null): Fragment =
        GenreFragment::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("screen_navigation_key", ScreenNavigation(contentId = contentId, contentUrl = contentUrl))
                putParcelable("content_extras", null)
                putBoolean("is_modal", false)
            }
        }

    @Test
    fun theGenreShowsItsTitleAndTabsEachTabAPageOfItsOwnFeed() {
        ScreensHost.start()
        GenreKoinInstaller.initialize(ScreensHost.styles)
        val fragment = openRoute("genre/all")
        ScreensHost.host(fragment)
        val pages = { fragment.childFragmentManager.fragments.filterIsInstance<GenreListFragment>() }

        ScreensHost.idleUntil { pages().size == 2 && ScreensHost.texts(fragment.requireView()).contains("Horror") }

        val texts = ScreensHost.texts(fragment.requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("Genres", "Comedy", "Horror")))
        assertEquals(listOf("genre/comedy", "genre/horror"), pages().map { it.navigation.contentUrl }.sorted())
    }
}
