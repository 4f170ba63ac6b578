package com.dravetec.microapp.webview

import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.dravetec.microapp.R
import com.meltanix.mobile.FragmentRouter
import com.meltanix.mobile.MobileAppClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import testsupport.AppHost

/** The browser route ("browser"): the screen opens the URL that it was given, here a page of the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class BrowserScreenTest {

    @Test
    fun thePageOfTheGivenUrlIsLoadedAndShownOnceItHasFinished() {
        val activity = AppHost.launch()
        // A Fire tablet loads the page directly (other devices ask the WebView's safe browsing first).
        ShadowBuild.setManufacturer("Amazon")
        ShadowBuild.setModel("KFTRWI")
        val url = "${AppHost.baseUrl}pages/help.html"

        val fragment = AppHost.open(activity, FragmentRouter.Screen.BrowserScreen.route, url)
        assertTrue(fragment is WebViewFragment)
        shadowOf(Looper.getMainLooper()).idle()

        val webView = fragment.requireView().findViewById<WebView>(R.id.webView)!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals(View.GONE, webView.visibility)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, webView.visibility)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("web")
    }
}
