package com.meltanix.mobile

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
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
        // the navigation follows within the wait, though the start's two sign-in checks wait 10 s each for a saved session
        val activity = AppHost.launch()

        // the configuration falls back to the bundled copy, so MainViewModel reports no error;
        // that copy names no navigation manifest, and the router shows its error text instead
        val navigation = activity.supportFragmentManager.findFragmentByTag("navigation")!!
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
