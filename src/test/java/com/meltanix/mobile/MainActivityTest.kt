package com.meltanix.mobile

import android.animation.ValueAnimator
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dravetec.components.ComponentIds
import com.dravetec.components.topBar.TopBar
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.microapp.splash.SplashFragment
import localserver.LocalServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class MainActivityTest {

    /** Animations off, as on a test device: the splash's loader repeats its animation for ever. */
    @Before
    fun noAnimations() {
        // The static setDurationScale is called by reflection, hence the null receiver.
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java).invoke(null, 0f)
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun theSplashShowsUntilTheConfigurationLoadsThenTheNavigationFollows() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val fragments = controller.get().supportFragmentManager
        // The splash arrives through a fragment transaction, so pending transactions run before it
        // is looked up by tag.
        fragments.executePendingTransactions()
        assertTrue(fragments.findFragmentByTag("splash") is SplashFragment)

        controller.start().resume().visible()
        waitUntil { fragments.findFragmentByTag("navigation") != null }

        // the navigation replaces the splash and loads the configuration's navigation manifest
        assertEquals(null, fragments.findFragmentByTag("splash"))
        val navigation = fragments.findFragmentByTag("navigation")!!.requireArguments()
            .getSerializable("screen_navigation_key") as ScreenNavigation
        assertEquals("navigation.json", navigation.contentUrl)

        // with no cast device found, the top bar shows no cast button
        val topBar = fragments.findFragmentByTag("navigation")!!.requireView().findViewWithTag<TopBar>("top_bar")
        waitUntil { topBar.findViewById<TextView>(ComponentIds.routeText)!!.text.isNotEmpty() }
        assertEquals(View.GONE, topBar.chromeCastButton.visibility)
    }

    private fun waitUntil(condition: () -> Boolean) {
        // A 20-second deadline: past it, check throws IllegalStateException with "timed out" while
        // the condition still fails.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives other threads time between rounds of the main looper's tasks.
            Thread.sleep(20)
        }
    }

    companion object {
        private var server: LocalServer? = null

        /** The local server on the tests' configuration data, at the address that the app's setting names. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // the files name the server as http://SERVER/, its address once it runs
            val data = Files.createTempDirectory("start").toFile()
            server = LocalServer(data).start()
            val address = server!!.baseUrl.trimEnd('/')
            File("src/test/resources/start").walkTopDown().filter { it.isFile }.forEach {
                // Paths stay relative to the resources folder: start/a/b.json is written to
                // data/a/b.json, with its folders made first.
                File(data, it.relativeTo(File("src/test/resources/start")).path).apply { parentFile.mkdirs() }
                    .writeText(it.readText().replace("http://SERVER", address))
            }
            System.setProperty("app.configUrl", server!!.baseUrl + "config.json")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // server stays null if startServer threw before assigning it.
            server?.stop()
        }
    }
}
