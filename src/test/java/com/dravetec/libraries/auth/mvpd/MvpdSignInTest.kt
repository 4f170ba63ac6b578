package com.dravetec.libraries.auth.mvpd

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import com.dravetec.activity.BaseWebViewActivity
import com.dravetec.core.auth.model2.MvpdProviderAuthenticationParams
import com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler.AdobeSdkAuthEngine
import com.dravetec.libraries.auth.mvpd.sdk.di.MvpdSdkModule
import com.dravetec.libraries.auth.mvpd.sdk.presenter.MvpdWebSignInActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The TV-provider sign-in: the provider's page opens, the page comes back, the SDK checks it. */
@RunWith(RobolectricTestRunner::class)
class MvpdSignInTest {

    private val server = MockWebServer()

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.startsWith("/config/REQ") ->
                    MockResponse().setBody("""{"mvpds":[{"id":"Cable","displayName":"Cable Co"}]}""")
                request.path!!.startsWith("/authenticate/token") ->
                    MockResponse().setBody("""{"userID":"user-1"}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        System.setProperty("adobepass.server.url", server.url("/").toString())
    }

    @After
    fun stopServer() {
        server.shutdown()
    }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @Test
    fun signsInOnTheProvidersPageAndComesBackWithTheProvider() {
        val app = RuntimeEnvironment.getApplication()
        val engine = AdobeSdkAuthEngine("statement", "adobepass://android.app", "REQ", isStage = false)
        MvpdSdkModule.INSTANCE.setApp(koinApplication {
            modules(module {
                factory<Context> { app }
                single { engine }
            })
        })

        val signIn = GlobalScope.async(Dispatchers.IO) { engine.getProvider(MvpdProviderAuthenticationParams("Cable")) }

        var page: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (page == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            page = shadowOf(app).nextStartedActivity ?: null.also { Thread.sleep(20) }
        }
        assertEquals(MvpdWebSignInActivity::class.java.name, page!!.component!!.className)
        val url = page.getStringExtra(BaseWebViewActivity.EXTRA_URL)!!
        assertTrue(url, url.startsWith(server.url("/authenticate/saml").toString()) && url.contains("mvpd_id=Cable"))

        val activity = Robolectric.buildActivity(MvpdWebSignInActivity::class.java, page).setup().get()
        activity.webViewClient.shouldOverrideUrlLoading(activity.webView, redirect("adobepass://android.app/done"))
        assertTrue(activity.isFinishing)

        assertEquals(Result.success("Cable"), runBlocking { withTimeout(10_000) { signIn.await() } })
        val paths = List(server.requestCount) { server.takeRequest().path!! }
        assertTrue(paths.toString(), paths.any { it.startsWith("/authenticate/token") && it.contains("mvpd_id=Cable") })
    }

    private fun redirect(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
