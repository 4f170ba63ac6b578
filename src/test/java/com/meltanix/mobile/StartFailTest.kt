package com.meltanix.mobile

import android.animation.ValueAnimator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.AppHost
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class StartFailTest {

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun withTheServerDownTheStartGoesOnWithTheBundledConfigurationAndShowsNoErrorDialog() {
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java).invoke(null, 0f)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // up to 60 s: the start's two sign-in checks wait 10 s each for a saved session before they fail
        AppHost.idleUntil { activity.supportFragmentManager.findFragmentByTag("navigation") != null }

        // the configuration falls back to the bundled copy, so MainViewModel reports no error;
        // that copy names no navigation manifest, and the router shows its error text instead
        val navigation = checkNotNull(activity.supportFragmentManager.findFragmentByTag("navigation")) { "the start stopped" }
        assertEquals("Error content url null", AppHost.texts(navigation.requireView()).first())
        assertNull(activity.mainViewModel.errorMessageLiveData.value)
        assertNull(ShadowDialog.getLatestDialog())
    }

    companion object {
        /** The configuration's address on this machine, with nothing listening there. */
        @BeforeClass
        @JvmStatic
        fun serverDown() {
            val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
            System.setProperty("app.configUrl", "http://${InetAddress.getLoopbackAddress().hostAddress}:$port/config.json")
        }
    }
}
