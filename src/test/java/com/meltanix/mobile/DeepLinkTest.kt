package com.meltanix.mobile

import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import androidx.fragment.app.Fragment
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.microapp.collection.CollectionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.AppHost

/** A link that starts the app: once the configuration has loaded, its path's feed names the screen that opens, above the navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class DeepLinkTest {

    @Test
    fun theLinksScreenOpensAboveTheNavigation() {
        val activity = AppHost.launch(Intent(Intent.ACTION_VIEW, Uri.parse("amc://app/shows/11")))
        AppHost.idleUntil { AppHost.shown(activity) is CollectionFragment }

        val shown: Fragment = AppHost.shown(activity)
        assertTrue(shown is CollectionFragment)
        assertEquals("collection/drama", (shown.requireArguments().getSerializable("screen_navigation_key") as ScreenNavigation).contentUrl)
        // above the navigation, the page is opaque: the home feed does not show through it
        assertEquals(PixelFormat.OPAQUE, shown.requireView().background?.opacity)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("deeplink")
    }
}
