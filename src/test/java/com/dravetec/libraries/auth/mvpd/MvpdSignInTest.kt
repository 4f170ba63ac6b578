/*
 * Runs a full TV-provider sign-in through the SDK's AuthMvpdDi entry point, with one MockWebServer
 * serving every endpoint: the SDK's config, authenticate and authorize calls, the auth service's
 * /mvpd-auth swap and the MVPD service's /mvpd lookup. The sign-in starts on a background
 * coroutine, and the test waits for it to launch MvpdWebSignInActivity. It then opens that
 * activity, sets signedInOnPage and sends the completion redirect. Finally it awaits the user and
 * inspects every recorded request. The token and authorize answers depend on the flag, so the page
 * step must come first.
 */
package com.dravetec.libraries.auth.mvpd

import android.content.Intent
import android.os.Looper
import com.dravetec.activity.BaseWebViewActivity
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.MvpdProviderAuthenticationParams
import com.dravetec.core.auth.model2.TveMvpdUser
import com.dravetec.libraries.auth.mvpd.sdk.di.AuthMvpdDi
import com.dravetec.libraries.auth.mvpd.sdk.di.AuthMvpdSdkExternalDefinitions
import com.dravetec.libraries.auth.mvpd.sdk.domain.MvpdProviderSettings
import com.dravetec.libraries.auth.mvpd.sdk.presenter.MvpdWebSignInActivity
import com.meltanix.amcfullepisodes.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.jwt
import testsupport.redirect
import testsupport.startMvpdCore
import testsupport.stopAuthLibrary
import testsupport.tokenResponse

/**
 * The TV-provider sign-in through the MVPD library as a host starts it: the provider's page opens,
 * the page comes back, the SDK checks the sign-in and the entitled channel, the auth service swaps
 * the anonymous token for an MVPD one and the provider's details come from the MVPD service.
 */
@RunWith(RobolectricTestRunner::class)
class MvpdSignInTest {

    private val server = MockWebServer()
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Volatile private var signedInOnPage = false

    private val mvpdToken = jwt("""{"entitlements":"mvpd-auth","exp":2000000000,"auth_type":"mvpd-auth","mvpd":"Cable"}""")

    @Before
    fun start() {
        // A dispatcher rather than a queue, because the test does not pin how many requests the
        // SDK makes or in what order. Each answer depends only on the path and the flag.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path.startsWith("/config/REQ") ->
                        MockResponse().setBody("""{"mvpds":[{"id":"Cable","displayName":"Cable Co"}]}""")
                    // Only a token request for mvpd_id=Cable after the page step succeeds. Its
                    // upstreamUserID, up-1, is later expected as the swap's X-AMCN-ADOBE-ID
                    // header.
                    path.startsWith("/authenticate/token") && signedInOnPage && path.contains("mvpd_id=Cable") ->
                        MockResponse().setBody("""{"userID":"user-1","upstreamUserID":"up-1","mvpd":"Cable","hba_status":"true"}""")
                    path.startsWith("/authorize") && signedInOnPage -> MockResponse().setBody("media-token")
                    path == "/mvpd-auth" -> tokenResponse(mvpdToken)
                    path.startsWith("/mvpd?") -> MockResponse().setBody(
                        """{"success":true,"data":[{"shortname":"Cable","display_name":"Cable Co",""" +
                            """"weblink_url":{"android":"https://cable.example/app"},"concurrency_monitoring":true}]}"""
                    )
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        // Points the SDK at the mock server through a system property, set before AuthMvpdDi.init
        // runs.
        System.setProperty("adobepass.server.url", server.url("/").toString())
        val app = RuntimeEnvironment.getApplication()
        // The host starts the MVPD core and then the SDK library, as a host app does.
        startMvpdCore(server.url("/").toString(), appScope)
        // The settings give requestor id REQ (matching the /config/REQ path), channel CH1, the
        // redirect scheme that the test later uses to end the page step, and the raw credential
        // resources. The lambda supplies the application.
        AuthMvpdDi.init(AuthMvpdSdkExternalDefinitions(
            MvpdProviderSettings(
                "statement", "stage-statement", "adobepass://android.app", "REQ", listOf("CH1"),
                R.raw.adobepass_credential, R.string.adobepass_credential_password, false,
            ),
        ) { app })
    }

    @After
    fun stop() {
        stopAuthLibrary()
        appScope.cancel()
        server.shutdown()
    }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @Test
    fun signsInOnTheProvidersPageAndComesBackAsAnMvpdUser() {
        val app = RuntimeEnvironment.getApplication()
        val anonymous = AmcnToken("anon", "bearer", "anon-refresh", 4_000_000_000_000L, 0L, "c0", "u0", listOf("unauth"), "")

        // The sign-in suspends until the page step finishes, so it runs on IO while the test
        // thread drives the main looper.
        val signIn = GlobalScope.async(Dispatchers.IO) {
            AuthMvpdDi.authManager.signIn(MvpdProviderAuthenticationParams("Cable"), anonymous)
        }

        var page: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s for the activity the sign-in starts, idling the main looper and
        // sleeping 20 ms whenever nothing has started yet.
        while (page == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            page = shadowOf(app).nextStartedActivity ?: null.also { Thread.sleep(20) }
        }
        assertEquals(MvpdWebSignInActivity::class.java.name, page!!.component!!.className)
        val url = page.getStringExtra(BaseWebViewActivity.EXTRA_URL)!!
        // The page URL must target the mock server's /authenticate/saml with the chosen provider;
        // the url itself is the failure message.
        assertTrue(url, url.startsWith(server.url("/authenticate/saml").toString()) && url.contains("mvpd_id=Cable"))

        // Set before the page opens, so the SDK's following token and authorize checks succeed.
        signedInOnPage = true
        val activity = Robolectric.buildActivity(MvpdWebSignInActivity::class.java, page).setup().get()
        // on the provider's second page (the web view's history), back goes back to the first and
        // the sign-in stays open
        shadowOf(activity.webView).run { pushEntryToHistory(url); pushEntryToHistory("$url&step=2") }
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(url, activity.webView.url)
        assertTrue(!activity.isFinishing)
        // Passing the redirect through the web view client, as the page's final navigation would,
        // ends the page step and closes the activity.
        activity.webViewClient.shouldOverrideUrlLoading(activity.webView, redirect("adobepass://android.app/done"))
        assertTrue(activity.isFinishing)

        // Waits up to 20 s. A timeout or a failed Result fails the test, and the cast requires an
        // MVPD user.
        val user = runBlocking { withTimeout(20_000) { signIn.await() } }.getOrThrow() as TveMvpdUser
        assertEquals("user-1", user.adobeId)
        assertEquals("Cable", user.mvpd)
        assertEquals("Cable Co", user.mvpdProviderName)
        assertEquals("https://cable.example/app", user.weblink)
        // The two flags come from different answers: hba_status from the SDK's token response and
        // concurrency_monitoring from the MVPD lookup.
        assertTrue(user.hbaStatus && user.isConcurrencyMonitoringEnabled)
        assertEquals(mvpdToken, user.token.token)
        // requestCount counts every request received, so this drains them all, in arrival order,
        // for the checks below.
        val requests = List(server.requestCount) { server.takeRequest() }
        // single fails if the swap ran zero times or more than once.
        val swap = requests.single { it.path == "/mvpd-auth" }
        assertEquals("up-1", swap.getHeader("X-AMCN-ADOBE-ID"))
        assertEquals("Cable", swap.getHeader("X-AMCN-MVPD"))
        // The swap is authorized with the anonymous token's access string.
        assertEquals("Bearer anon", swap.getHeader("Authorization"))
        // The authorize call must name CH1, the channel from the settings.
        assertTrue(requests.any { it.path!!.startsWith("/authorize") && it.path!!.contains("resource_id=CH1") })
        assertTrue(requests.any { it.path == "/mvpd?device=android&network=amc&id=Cable" })
    }
}
