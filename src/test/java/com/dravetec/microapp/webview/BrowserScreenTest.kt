package com.dravetec.microapp.webview

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dravetec.components.noStyles
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.di.DefaultKoinHolder
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.microapp.R
import java.io.File
import java.nio.file.Files
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowChoreographer

/** The browser route ("browser"): the screen opens the URL that it was given, here a page of the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class BrowserScreenTest {

    private val files = Files.createTempDirectory("screens-b-browser").toFile()
    private val server = LocalServer(files).start()
    private val deepLinks = mutableListOf<String?>()

    @After
    fun stop() {
        server.stop()
        DefaultKoinHolder.INSTANCE.setApp(null)
    }

    /** Builds the screen as FragmentRouter.resolveFragment's "browser" branch does and shows it. */
    private fun openRoute(contentUrl: String): Pair<FragmentActivity, Fragment> {
        // The loader's endless animation runs only as the clock moves (frames are not run at once).
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WebViewFragment.newInstance(contentUrl = contentUrl)
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    @Test
    fun thePageOfTheGivenUrlIsLoadedAndShownOnceItHasFinished() {
        File(files, "pages/help.html").apply { parentFile!!.mkdirs() }.writeText("<html><body>Help</body></html>")
        val url = "${server.baseUrl}pages/help.html"
        // The app's service locator, which the screen's Koin reads its router, analytics, texts and configuration from.
        DefaultKoinHolder.INSTANCE.setApp(koinApplication {
            modules(module {
                single { RemoteAppConfig() }
                single<FragmentRouter> { object : FragmentRouter() {} }
                single<AmcnResources> { AmcnResourcesImpl() }
                single<AnalyticsTracker> {
                    object : AnalyticsWrapper() {
                        override fun trackDeepLinkUrl(metadata: AnalyticsMetadataModel) { deepLinks += metadata.url }
                    }
                }
            })
        })
        WebviewInitializer.initialize(org.robolectric.RuntimeEnvironment.getApplication(), noStyles)
        // A Fire tablet loads the page directly (other devices ask the WebView's safe browsing first).
        ShadowBuild.setManufacturer("Amazon")
        ShadowBuild.setModel("KFTRWI")

        val (_, fragment) = openRoute(url)

        val webView = fragment.requireView().findViewById<WebView>(R.id.webView)!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals(listOf<String?>(url), deepLinks)
        assertEquals(View.GONE, webView.visibility)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, webView.visibility)
    }
}
