package com.dravetec.microapp.navigation

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dravetec.KoinSetup
import com.dravetec.casting.NoOpCastingManager
import com.dravetec.components.bottom_navigation.BottomNavigationBar
import com.dravetec.components.noStyles
import com.dravetec.components.topBar.TopBar
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.KoinServiceLocatorTest
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.base_domain.model.config.Endpoints
import com.dravetec.core.downloads.DownloadRepositoryImpl
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.data.DataInitializer
import com.dravetec.data.log.LogStateProvider
import com.dravetec.fragments.TextFragment
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.di.AuthCoreExternalDefinitions
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.content_compiler.di.ContentCompilerDi
import com.dravetec.microapp.R
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.startKoinWithBaseUrl
import java.io.File

/**
 * The navigation route: its top bar and tabs come from the navigation manifest that the local
 * server serves (src/test/resources/nav); the selected tab's route opens in its container.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class NavigationScreenTest {
    private val server = LocalServer(File(javaClass.getResource("/nav/unauth")!!.toURI()).parentFile).start()

    /** The app's router: each route shows a screen that names it. */
    private val router = object : FragmentRouter() {
        override fun resolveFragment(
            screenName: String, contentUrl: String?, contentId: String?, extras: Extras?, isModal: Boolean?,
            screenDesignType: String?, microAppType: String?,
        ): Fragment = TextFragment.newInstance("$screenName $contentUrl")
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /** What the app starts before its screens: service locator, sign-in, configuration, content compiler, data. */
    private fun startApp() {
        val app = RuntimeEnvironment.getApplication()
        stopKoin()
        startKoinWithBaseUrl(server.baseUrl)
        KoinServiceLocator.initKoin(KoinServiceLocatorTest.config, KoinServiceLocatorTest.analytics, router, app, KoinServiceLocatorTest.flags)
        KoinServiceLocator.baseConfig.endpoints = Endpoints(baseUrl = server.baseUrl.trimEnd('/'), compilerUrl = server.baseUrl + "content/")
        AuthDiModule::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        AuthDiModule.init(AuthCoreExternalDefinitions(context = { app }, authProvider = { AmcPlusAuthProvider() }))
            .authStorage.saveData(
                AuthConfiguration(
                    "1.0", "device-1", "amc", "android", "phone", "amcplus",
                    authUrl = server.baseUrl, baseUrl = "", mvpdUrl = "", serviceId = null, serviceGroupId = null,
                )
            )
        ConfigsDi.init(app)
        ContentCompilerDi.init(app)
        DataInitializer.initialize(app, LogStateProvider(ConfigsDi.getConfigRepository(), KoinServiceLocator.ioDispatcherScope, app))
        KoinSetup.init(noStyles)
        NavigationKoinLoader.initialize(noStyles, NoOpCastingManager(), app, DownloadRepositoryImpl())
    }

    @Test
    fun theManifestsTabsAndTopBarShowAndSelectingATabShowsItsScreen() {
        startApp()
        // as com.meltanix.mobile.FragmentRouter's navigation branch builds it
        val fragment = NavigationFragment::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("screen_navigation_key", ScreenNavigation("navigation", "navigation", null, false))
                putParcelable("content_extras", null)
                putBoolean("is_modal", false)
            }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val tabs = fragment.requireView().findViewById<BottomNavigationBar>(R.id.bottomNavigationBar)!!
        idleUntil { tabs.menu.size() == 2 && screen(fragment) != null }

        assertEquals(listOf("Home", "Live TV"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).contentDescription })
        assertEquals(listOf("Sign In"), texts(fragment.requireView().findViewById<TopBar>(R.id.topBar)!!))
        assertEquals("collection collection/drama", texts(screen(fragment)!!).first())

        tabs.selectedItemId = tabs.menu.getItem(1).itemId
        idleUntil { texts(screen(fragment)!!).firstOrNull() == "live_tv live/schedule" }
        assertEquals("live_tv live/schedule", texts(screen(fragment)!!).first())
    }

    private fun screen(fragment: Fragment): View? =
        fragment.childFragmentManager.findFragmentById(R.id.fragmentContainer)?.view

    private fun idleUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(400) {
            repeat(200) { if (!looper.isIdle) looper.runOneTask() }
            if (done()) return
            Thread.sleep(25)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotEmpty() && view.visibility == View.VISIBLE })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
