/*
 * Robolectric test of the table-list screen, opened through the app's router on the "tablelist"
 * data that the companion serves once before the class. One test walks the same activity through
 * three content addresses in a fixed order, because the watch list it changes stays shared between
 * the steps. It checks that the watch list starts empty, then checks the picks page's texts, cards
 * and images. It saves the first card through its options pop-up, confirms the saved row on the
 * watch list page, and removes it again through the same pop-up. Last, it checks the hero cards
 * page. Every step first waits with AppHost.idleUntil, since the screens load and lay out after
 * the route opens.
 */
package com.dravetec.microapp.table_list

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dravetec.components.card.mobile.OptionCard
import com.dravetec.components.card.mobile.PosterCard
import com.dravetec.components.image.Image
import com.dravetec.components.popUp.PopUpDialog
import com.dravetec.data.DataInitializer
import com.meltanix.mobile.FragmentRouter
import com.meltanix.mobile.MainActivity
import com.meltanix.mobile.MobileAppClass
import io.reactivex.rxjava3.schedulers.Schedulers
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

/**
 * The qualifiers fix a 411 by 731 dp screen at xxhdpi, so the layout that the position checks read
 * has the same size on each run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class TableListScreenTest {

    /** Opens the route "table-list" through the app's router. */
    private fun openRoute(activity: MainActivity, contentUrl: String): Fragment =
        AppHost.open(activity, FragmentRouter.Screen.TableListScreen.route, contentUrl).also { assertTrue(it is TableListFragment) }

    /**
     * Walks the tree depth-first, in child order. A view that matches is returned without visiting
     * its children, so a match nested inside another match is not listed.
     */
    private fun <T : View> views(type: Class<T>, view: View): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view))
        view is ViewGroup -> (0 until view.childCount).flatMap { views(type, view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Lets callers name the type as a type argument, for example views<PosterCard>(root).
     */
    private inline fun <reified T : View> views(view: View): List<T> = views(T::class.java, view)

    /**
     * Reads the whole watch list on the io scheduler, blocks until it arrives, and returns the
     * entries' nids in the order the repository gives them.
     */
    private fun savedIds() = DataInitializer.watchListRepository.getAll().subscribeOn(Schedulers.io()).blockingGet().map { it.nid }

    /** Taps the first card's options, then the option of the pop-up that reads [option]. */
    private fun tapOption(activity: FragmentActivity, fragment: Fragment, option: String) {
        // Throws if no poster card is shown yet. The click goes to the card's image view, which
        // opens its options pop-up.
        views<PosterCard>(fragment.requireView()).first().binding.imageView.performClick()
        // Looks the dialog up again on each call because it exists only after the click; it
        // returns null until the pop-up's view is there.
        fun popUp() = activity.supportFragmentManager.findFragmentByTag(PopUpDialog::class.java.simpleName)?.view
        // The comparison with true turns a missing pop-up (null) into false, so the wait
        // continues.
        AppHost.idleUntil { popUp()?.let { option in AppHost.texts(it) } == true }
        // The pop-up must read exactly the option and then the show's title, so this helper only
        // fits the card of "The Night Shift".
        assertEquals(listOf(option, "The Night Shift"), AppHost.texts(popUp()!!))
        // Fails unless the pop-up holds exactly one option card.
        views<OptionCard>(popUp()!!).single().performClick()
    }

    @Test
    fun theRowsOfItsFeedAndACardsOptionsAddItToTheWatchListAndRemoveItAgain() {
        AppHost.picture("images/poster.png", 200, 300)
        AppHost.picture("images/wide.png", 320, 180)
        val activity = AppHost.launch()
        // The watch list page shows its empty state while nothing is saved.
        val empty = openRoute(activity, "table-list/watchlist")
        // The empty state is only asserted after it appears; then its two texts must be the whole
        // screen.
        AppHost.idleUntil { "Your watchlist is empty" in AppHost.texts(empty.requireView()) }
        assertEquals(listOf("Your watchlist is empty", "Add shows from their options"), AppHost.texts(empty.requireView()))

        // The rows of the feed.
        val picks = openRoute(activity, "table-list/picks")
        AppHost.idleUntil { views<PosterCard>(picks.requireView()).size == 3 }
        val texts = AppHost.texts(picks.requireView())
        assertEquals(listOf("Our Picks", "Two rows to start with"), texts.take(2))
        // Passing the texts as the message shows the full list when a row title is missing.
        assertTrue(texts.toString(), texts.containsAll(listOf("Dramas", "Comedies")))
        assertEquals(3, views<PosterCard>(picks.requireView()).size)
        assertApart(shownTexts(picks.requireView()))
        // With the posters served, both rows still read within the first screen.
        AppHost.idleUntil { shownImages(picks.requireView()).filterIsInstance<Image>().size == 3 }
        assertEquals(listOf("Our Picks", "Two rows to start with", "The Night Shift", "Low Tide", "Dramas", "Laugh Track", "Comedies"), onFirstScreen(shownTexts(picks.requireView())))

        tapOption(activity, picks, "Add to Watchlist")
        // Saving the card titled "The Night Shift" must leave exactly one entry, with nid 21.
        AppHost.idleUntil { savedIds() == listOf("21") }
        assertEquals(listOf("21"), savedIds())

        // Saved now, the watch list page shows its row, and the card's options offer the removal instead.
        val saved = openRoute(activity, "table-list/watchlist")
        AppHost.idleUntil { views<PosterCard>(saved.requireView()).size == 1 }
        assertTrue(AppHost.texts(saved.requireView()).toString(), "Saved" in AppHost.texts(saved.requireView()))
        // The saved page's first and only card is the same show, so its pop-up now offers the
        // removal.
        tapOption(activity, saved, "Remove from Watchlist")
        AppHost.idleUntil { savedIds().isEmpty() }
        assertEquals(emptyList<String>(), savedIds())

        // A page of promo, featured and film hero cards shows each card's picture and title, and the
        // promo and featured cards their description (the film hero card's layout has none).
        val heroes = openRoute(activity, "table-list/heroes")
        val heroTexts = listOf("Heroes", "Dark Harbor", "A town keeps its secrets", "Iron Creek", "Miners strike back", "Last Light")
        // Waits for both the exact texts and the three images, so the layout that the assertions
        // below read has settled.
        AppHost.idleUntil { AppHost.texts(heroes.requireView()) == heroTexts && shownImages(heroes.requireView()).filterIsInstance<Image>().size == 3 }
        assertEquals(heroTexts, onFirstScreen(shownTexts(heroes.requireView())))
        assertEquals(3, shownImages(heroes.requireView()).filterIsInstance<Image>().size)
        assertApart(shownTexts(heroes.requireView()))
    }

    /**
     * serve runs once before any test in the class, so all steps share the served data.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("tablelist")
    }
}
