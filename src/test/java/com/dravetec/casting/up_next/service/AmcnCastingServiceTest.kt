/*
 * Runs AmcnCastingService against a MockWebServer that answers the sign-in, token refresh and
 * content paths, on top of a cast session opened with the shared casting helpers. Each test starts
 * Koin with the server's base URL and points the base configuration's endpoints and the stored
 * auth configuration at the server. It then opens a session that loads the sample video at 95
 * seconds. The first test ends the session and reads the position handed back to the local player.
 * The second signs in, reports a 98 second duration through the session's message callback, and
 * waits until the next episode, fetched from the content path, plays on the receiver.
 */
package com.dravetec.casting.up_next.service

import android.content.Intent
import android.os.Looper
import com.dravetec.casting.CastingManager
import com.dravetec.casting.MediaLoadingCallback
import com.dravetec.casting.castClient
import com.dravetec.casting.castVideo
import com.dravetec.casting.endCastSession
import com.dravetec.casting.startCasting
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.auth.model2.AmcPlusEmailLoginParams
import com.dravetec.core.base_domain.model.config.Endpoints
import com.dravetec.core.routing.event_bus.events.OpenPlayerEvent
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.content_compiler.di.ContentCompilerDi
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import testsupport.jwt
import testsupport.startKoinWithBaseUrl
import testsupport.tokenResponse
import java.time.Duration

/** The service that follows a cast session: it casts the next video when the cast one ends, and hands playback back to the local player when the session ends. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class AmcnCastingServiceTest {

    private val server = MockWebServer()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Answers by path. Unauth and logout give an unauthenticated token, while login and
        // refresh give a signed-in token for account acc-9 with profile 7. The episodes/43 path
        // gives a screen whose video player carries nid 43 and video v43. Any other path gets a
        // 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/unauth", "/auth-orchestration-id/api/v1/logout" -> tokenResponse(jwt("""{"entitlements":"unauth","exp":2000000000,"auth_type":"unauth"}"""))
                "/auth-orchestration-id/api/v1/login", "/refresh" -> tokenResponse(jwt("""{"entitlements":"amcn-auth","exp":2000000000,""" +
                    """"auth_type":"amcn-auth","amcn-account-id":"acc-9","amcn-account-country":"US","default_profiles":[{"profileId":7}]}"""))
                "/content/amc/amc/episodes/43" -> MockResponse().setBody("""{"data":{"type":"screen","children":[{"type":"video_player",""" +
                    """"properties":{"nid":43,"videoId":"v43","text":{"title":{"title":"The Bridge"},"showTitle":{"title":"The Quiet Valley"}}}}]}}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
    }

    @After
    fun stop() {
        // Tears down in the reverse order of setup: first the cast session, then Koin, then the
        // server.
        endCastSession()
        stopKoin()
        server.shutdown()
    }

    private fun castOnLivingRoom(nextVideoUrl: String? = null): CastingManager {
        // The server's base URL goes to Koin before the casting libraries start.
        startKoinWithBaseUrl(server.url("/").toString())
        val casting = startCasting("Living Room")
        KoinServiceLocator.baseConfig.apply {
            // the service records what is watched on the bookmark service
            endpoints = Endpoints(baseUrl = server.url("").toString().trimEnd('/'), bookmarkServiceUrl = server.url("/bookmarks/").toString(),
                compilerUrl = server.url("/content/").toString())
        }
        // The stored auth configuration sends the auth calls to the server; its base and MVPD URLs
        // are empty and its service ids null.
        AuthDiModule.authStorage.saveData(AuthConfiguration("1.0", "device-1", "amc", "android", "phone", "amcplus",
            authUrl = server.url("/").toString(), baseUrl = "", mvpdUrl = "", serviceId = null, serviceGroupId = null))
        // Registers the updated base configuration as a Koin single, so anything resolved later
        // gets these endpoints.
        loadKoinModules(module { single { KoinServiceLocator.baseConfig } })
        casting.initialize(app)
        casting.onResume()
        CastContext.getSharedInstance(app).sessionManager.startSession(Intent())
        casting.refreshCasting(castVideo(nextVideoUrl), object : MediaLoadingCallback {
            override fun onCastingMediaLoaded() {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        return casting
    }

    @Test
    fun endingTheSessionHandsPlaybackBackAtTheCastPosition() {
        castOnLivingRoom()
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(AmcnCastingService::class.java).create().startCommand(0, 1)
        // the receiver plays on: its progress reaches the service each second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val handedBack = mutableListOf<OpenPlayerEvent>()
        // The subscription starts only after the two idled seconds, so the one event recorded is
        // the one from ending the session.
        KoinServiceLocator.openPlayerEventBus.observable.subscribe { handedBack += it }

        CastContext.getSharedInstance(app).sessionManager.endCurrentSession(true)

        // the cast position runs on with the clock until the session ends
        assertEquals(listOf("42"), handedBack.map { it.nId })
        // The video was cast at 95 s, and the two idled seconds move it to 97 s. The bound allows
        // for any part of a second past that.
        assertTrue(handedBack.single().position in 97_000L until 98_000L)
    }

    @Test
    fun whenTheCastVideoEndsTheNextVideoLoadsOnTheDevice() {
        castOnLivingRoom(nextVideoUrl = "episodes/43")
        // The next video URL episodes/43 is resolved through the content compiler, which the
        // server answers at /content/amc/amc/episodes/43.
        ContentCompilerDi.init(app)
        // up next runs for a signed-in user only
        runBlocking {
            // getOrThrow makes a failed sign-in fail the test here, not later.
            AuthDiModule.authManager.signIn(AmcPlusEmailLoginParams().apply { email = "fan@example.com"; password = "secret" }).getOrThrow()
        }
        // the signed-in state follows once the new session's token is refreshed
        val deadline = System.currentTimeMillis() + 30_000
        while (!AuthDiModule.authRepository.isSignedIn()) {
            assertTrue("not signed in", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
        val service = Robolectric.buildService(AmcnCastingService::class.java).create().startCommand(0, 1)
        // the receiver tells the length of the video: 98 seconds, so it ends 3 seconds after the cast position
        val session = CastContext.getSharedInstance(app).sessionManager.currentCastSession!!
        // The session keeps its message callbacks in a private map. The test expects exactly one
        // callback there and calls it directly with an empty namespace.
        val receiver = CastSession::class.java.getDeclaredField("messageCallbacks").apply { isAccessible = true }.get(session) as Map<*, *>
        (receiver.values.single() as Cast.MessageReceivedCallback).onMessageReceived(session.castDevice, "", """{"duration":98}""")

        // Idles the looper a second at a time until the receiver shows content v43. Its metadata
        // title is the show title, not the episode's. The wait fails once the shared deadline
        // passes.
        while (castClient()?.mediaInfo?.metadata?.getString(MediaMetadata.KEY_TITLE) != "The Quiet Valley" ||
            castClient()?.mediaInfo?.contentId != "v43") {
            assertTrue("the next video was not sent", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(20)
        }
        assertTrue(castClient()!!.isPlaying)
        endCastSession()
        service.destroy()
        // Resets the private initialized flag of ContentCompilerDi, so a later test can initialize
        // it again.
        ContentCompilerDi::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(ContentCompilerDi, false)
        // sign out again, or the signed-in user would stay stored for the tests after this one
        runBlocking { AuthDiModule.authManager.getSession().getOrThrow() }
    }
}
