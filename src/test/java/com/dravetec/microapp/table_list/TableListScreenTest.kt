package com.dravetec.microapp.table_list

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dravetec.casting.CastingManager2
import com.dravetec.components.card.mobile.OptionCard
import com.dravetec.components.card.mobile.PosterCard
import com.dravetec.components.popUp.PopUpDialog
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.data.DataInitializer
import com.dravetec.libraries.content_compiler.data.models.WatchList
import com.dravetec.microapp.ScreensHost
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class TableListScreenTest {

    /**
     * The data layer keeps the configuration of the service locator that it first read: it starts
     * afresh for this test, and for the tests after it.
     */
    private fun restartDataLayer() =
        DataInitializer::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(DataInitializer, false)

    @Before
    fun start() {
        restartDataLayer()
        ScreensHost.start("tablelist")
        // The table's mappers read the app's settings from the global Koin, where the app's start
        // (MobileAppClass.getExtraModules) puts them.
        loadKoinModules(module {
            single<LocalAppConfig> { KoinServiceLocator.config }
            single<RemoteAppConfig> { KoinServiceLocator.baseConfig }
        })
        // An earlier test in this JVM set the screen's Koin up on an application that is gone.
        TableListKoinInitializer::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(TableListKoinInitializer, false)
        TableListKoinInitializer.init(ScreensHost.styles, RuntimeEnvironment.getApplication(), CastingManager2())
        DataInitializer.watchListRepository.clear().subscribeOn(Schedulers.io()).blockingAwait()
    }

    @After
    fun stop() {
        restartDataLayer()
        stopKoin()
    }

    /** The route "table-list" as com.meltanix.mobile.FragmentRouter.resolveFragment builds it. */
    private fun openRoute(contentUrl: String): Fragment =
        TableListFragment::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("screen_navigation_key", ScreenNavigation(contentUrl = contentUrl))
                putParcelable("content_extras", null)
                putBoolean("is_modal", false)
            }
        }

    private fun <T : View> views(type: Class<T>, view: View): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view))
        view is ViewGroup -> (0 until view.childCount).flatMap { views(type, view.getChildAt(it)) }
        else -> emptyList()
    }

    private inline fun <reified T : View> views(view: View): List<T> = views(T::class.java, view)

    private fun savedIds() = DataInitializer.watchListRepository.getAll().subscribeOn(Schedulers.io()).blockingGet().map { it.nid }

    /** Taps the first card's options, then the option of the pop-up that reads [option]. */
    private fun tapOption(activity: FragmentActivity, fragment: Fragment, option: String) {
        views<PosterCard>(fragment.requireView()).first().binding.imageView.performClick()
        fun popUp() = activity.supportFragmentManager.findFragmentByTag(PopUpDialog::class.java.simpleName)?.view
        ScreensHost.idleUntil { popUp()?.let { option in ScreensHost.texts(it) } == true }
        assertEquals(listOf(option, "The Night Shift"), ScreensHost.texts(popUp()!!))
        views<OptionCard>(popUp()!!).single().performClick()
    }

    @Test
    fun theTableListShowsTheRowsOfItsFeed() {
        val fragment = openRoute("table-list/picks")
        ScreensHost.host(fragment)

        ScreensHost.idleUntil { views<PosterCard>(fragment.requireView()).size == 3 }

        val texts = ScreensHost.texts(fragment.requireView())
        assertEquals(listOf("Our Picks", "Two rows to start with"), texts.take(2))
        assertTrue(texts.toString(), texts.containsAll(listOf("Dramas", "Comedies")))
        assertEquals(3, views<PosterCard>(fragment.requireView()).size)
    }

    @Test
    fun aCardsOptionsAddItToTheWatchListAndRemoveItAgain() {
        val fragment = openRoute("table-list/picks")
        val activity = ScreensHost.host(fragment)
        ScreensHost.idleUntil { views<PosterCard>(fragment.requireView()).size == 3 }

        tapOption(activity, fragment, "Add to Watchlist")
        ScreensHost.idleUntil { savedIds() == listOf("21") }
        assertEquals(listOf("21"), savedIds())

        // Saved now, the options offer the removal instead.
        tapOption(activity, fragment, "Remove from Watchlist")
        ScreensHost.idleUntil { savedIds().isEmpty() }
        assertEquals(emptyList<String>(), savedIds())
    }

    @Test
    fun theWatchListShowsItsEmptyStateUntilAnItemIsSaved() {
        val empty = openRoute("table-list/watchlist")
        val emptyActivity = ScreensHost.host(empty)
        ScreensHost.idleUntil { "Your watchlist is empty" in ScreensHost.texts(empty.requireView()) }
        assertEquals(listOf("Your watchlist is empty", "Add shows from their options"), ScreensHost.texts(empty.requireView()))

        DataInitializer.watchListRepository.add(WatchList.AttributeData("21", null, 1L, null)).subscribeOn(Schedulers.io()).blockingAwait()
        val saved = openRoute("table-list/watchlist")
        // The same activity opens the route again (ScreensHost.host would idle the looper without end).
        emptyActivity.supportFragmentManager.beginTransaction().replace(android.R.id.content, saved).commit()
        ScreensHost.idleUntil { views<PosterCard>(saved.requireView()).size == 1 }
        assertEquals(1, views<PosterCard>(saved.requireView()).size)
        assertTrue(ScreensHost.texts(saved.requireView()).toString(), "Saved" in ScreensHost.texts(saved.requireView()))
    }
}
