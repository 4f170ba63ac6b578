/*
 * Drives GalaxyAuthenticationActivity under Robolectric, with a MockWebServer behind the auth
 * library. Each test opens the screen with an intent that carries a listener id, an anonymous
 * token, a start URL and an optional fallback URL. It subscribes to the activity's eventFlow for
 * the next AuthState, then feeds JSON messages into the screen's JsBridge as the page would. await
 * pumps the main looper until that state arrives, after which the test inspects the recorded
 * server requests and whether the screen is finishing.
 */
package com.dravetec.libraries.auth.amcn.galaxy

import android.content.Intent
import android.os.Looper
import com.dravetec.activity.BaseWebViewActivity
import com.dravetec.core.auth.model2.AmcPlusNativeUser
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.libraries.auth.amcn.galaxy.presentation.AuthState
import com.dravetec.libraries.auth.amcn.galaxy.presentation.GalaxyAuthenticationActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.jwt
import testsupport.startAuthLibrary
import testsupport.stopAuthLibrary
import testsupport.tokenResponse
import java.util.concurrent.TimeUnit

/**
 * The Galaxy sign-in screen: the page reports a finished purchase, the screen signs in with a
 * short code against the local auth service and hands the signed-in user back as it closes.
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
class GalaxySignInScreenTest {

    private val server = MockWebServer()
    /**
     * Runs the library's background work. stop cancels it after the library is stopped, so no
     * polling outlives the test.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The anonymous token handed to the screen. Its refresh string, anon-refresh, is what the
     * code-generation request must carry.
     */
    private val anonymous = AmcnToken("anon", "bearer", "anon-refresh", 0L, 0L, "c0", "u0", listOf("unauth"), "")

    @Before
    fun start() {
        server.start()
        startAuthLibrary(server.url("/").toString(), appScope)
    }

    @After
    fun stop() {
        stopAuthLibrary()
        appScope.cancel()
        server.shutdown()
    }

    /**
     * fallbackUrl goes into NAVIGATE_TO_URL. With null, the timeout test expects the screen to
     * close instead of loading another page.
     */
    private fun openScreen(fallbackUrl: String? = null): GalaxyAuthenticationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GalaxyAuthenticationActivity::class.java)
            .putExtra("LISTENER_ID", "listener-1")
            .putExtra("TOKEN", anonymous)
            .putExtra(BaseWebViewActivity.EXTRA_URL, "https://web.example/activate")
            .putExtra("NAVIGATE_TO_URL", fallbackUrl)
        // setup takes the activity through create, start and resume, so its web view and bridge
        // exist when get returns.
        return Robolectric.buildActivity(GalaxyAuthenticationActivity::class.java, intent).setup().get()
    }

    /**
     * CoroutineStart.UNDISPATCHED runs the block on the calling thread up to its first suspension.
     * The collector is therefore already waiting on eventFlow when the test posts a message,
     * rather than whenever the IO dispatcher schedules it.
     */
    private fun nextState(): Deferred<AuthState> =
        GlobalScope.async(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
            GalaxyAuthenticationActivity.eventFlow.first()
        }

    /**
     * Polls every 20 ms, idling the main looper each time so work the screen posts there can run,
     * until the deferred completes or the seconds pass. A final idle flushes whatever the
     * completion posted. getCompleted throws if the deadline came first, which fails the test.
     */
    private fun <T> await(result: Deferred<T>, seconds: Long = 15): T {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return result.getCompleted()
    }

    @Test
    fun signsInWithAShortCodeOnceThePagePurchased() {
        val access = jwt(
            """{"entitlements":"amcn-auth","exp":2000000000,"auth_type":"amcn-auth","amcn-account-id":"acc-9",""" +
                """"amcn-account-country":"US","default_profiles":[{"profileId":7}]}"""
        )
        // Queued in request order: first the generate call's short code AB12, then the token that
        // the ping for that code returns.
        server.enqueue(MockResponse().setBody("""{"success":true,"status":200,"data":{"code":"AB12"}}"""))
        server.enqueue(tokenResponse(access))
        val screen = openScreen()
        val state = nextState()

        // A purchase_successful action with result "true" starts the short-code sign-in.
        screen.JsBridge().postMessage("""{"type":"web-message","data":{"action":"purchase_successful","payload":{"result":"true"}}}""")

        // The state's uuid must match the LISTENER_ID extra the screen was opened with.
        val signedIn = await(state) as AuthState.Authenticated
        assertEquals("listener-1", signedIn.uuid)
        assertEquals("acc-9", (signedIn.user as AmcPlusNativeUser).amcAccountId)
        val generate = server.takeRequest()
        assertEquals("/auth-orchestration-id/api/v1/login-by-code/generate", generate.path)
        // Generating the code is authorized with the anonymous token's refresh string, not its
        // access string.
        assertEquals("Bearer anon-refresh", generate.getHeader("Authorization"))
        // The ping path carries the code returned by generate, AB12.
        assertEquals("/token-ping-id/api/v1/login-by-code/AB12/ping", server.takeRequest().path)
        // After a successful sign-in the screen closes itself.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun signOutOnThePageCancelsAndAnUnknownActionFails() {
        val screen = openScreen()
        // back on the page's third step goes back one step
        shadowOf(screen.webView).run { (1..3).forEach { pushEntryToHistory("https://web.example/activate/$it") } }
        screen.onBackPressedDispatcher.onBackPressed()
        // The screen stays open on the earlier page, so the messages below still reach its bridge.
        assertEquals("https://web.example/activate/2", screen.webView.url)
        // A new subscription for each expected state, since each deferred completes with the first
        // event it sees.
        val cancelled = nextState()
        screen.JsBridge().postMessage("""{"type":"web-message","data":{"action":"action_sign_out","payload":{}}}""")
        // Cancelled is compared by value, so it must carry the same listener id.
        assertEquals(AuthState.Cancelled("listener-1"), await(cancelled))

        val failed = nextState()
        screen.JsBridge().postMessage("""{"type":"web-message","data":{"action":"dance","payload":{}}}""")
        // An action the screen does not know fails with a message that names that action.
        assertTrue((await(failed) as AuthState.Failed).throwable.message!!.contains("dance"))
    }

    @Test
    fun anActivationNotReceivedIn30sOpensTheFallbackPageOrFails() {
        // the page never activates the code: each ping answers 204, and the screens wait 30 s
        server.dispatcher = object : Dispatcher() {
            // A dispatcher replaces the queue, so every ping gets an answer however many there
            // are. generate yields code AB12, and every other request answers 204 after a 200 ms
            // header delay, so the screens keep polling until their limit.
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.endsWith("/generate")) MockResponse().setBody("""{"success":true,"status":200,"data":{"code":"AB12"}}""")
                else MockResponse().setResponseCode(204).setHeadersDelay(200, TimeUnit.MILLISECONDS)
        }
        // Two screens share one server and the one eventFlow; only the first state from either of
        // them is captured.
        val withFallback = openScreen("https://web.example/fallback")
        val withoutFallback = openScreen()
        val failed = nextState()
        val purchased = """{"type":"web-message","data":{"action":"purchase_successful","payload":{"result":"true"}}}"""
        withFallback.JsBridge().postMessage(purchased)
        withoutFallback.JsBridge().postMessage(purchased)

        // 45 seconds leaves headroom over the 30-second wait.
        assertEquals("Did not receive activation", (await(failed, seconds = 45) as AuthState.Failed).throwable.message)
        // Awaiting a one-second sleep keeps pumping the main looper, so the screens finish what
        // they posted after the failure.
        await(GlobalScope.async { Thread.sleep(1000) })
        assertTrue(withoutFallback.isFinishing)
        // lastLoadedUrl shows the fallback page was loaded into the same web view.
        assertEquals("https://web.example/fallback", shadowOf(withFallback.webView).lastLoadedUrl)
        assertFalse("the screen on the fallback page closed", withFallback.isFinishing)
        // Clearing each view-model store ends its view models' work before teardown stops the
        // library.
        withFallback.viewModelStore.clear()
        withoutFallback.viewModelStore.clear()
    }
}
