/*
 * Provides the casting test helpers and the main session tests. startCasting builds the dependency
 * graph the way the app's start does and returns the casting manager. castVideo is the sample
 * request, castClient reads the current session's media client, and endCastSession pauses the
 * manager, ends the session and clears the device. The cast.device system property names the
 * device that a session connects to; clearing it leaves no device, so no button shows and no
 * session starts. The first test follows one session from start to end: the status bus, the cast
 * button, the session listener, the loaded media, the custom data sent to the receiver, a load
 * without autoplay, and the disconnect.
 */
package com.dravetec.casting

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.casting.di.CastingModule
import com.dravetec.casting.model.AnalyticsData
import com.dravetec.casting.model.CastingRequestModel
import com.dravetec.casting.model.CastingVideoData
import com.dravetec.components.noStyles
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.KoinServiceLocatorTest
import com.dravetec.core.routing.event_bus.CastingStatusEventBus
import com.dravetec.data.DataInitializer
import com.dravetec.data.log.LogStateProvider
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.di.AuthCoreExternalDefinitions
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.configs.di.ConfigsDi
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/** The app's start as far as casting reaches: the service locator, the sign-in, configuration and data libraries, then CastingKoin. */
fun startCasting(castDevice: String?): CastingManager {
    // A null device clears the property instead of setting it, since System.setProperty rejects a
    // null value.
    if (castDevice == null) System.clearProperty("cast.device") else System.setProperty("cast.device", castDevice)
    val app = RuntimeEnvironment.getApplication()
    // The global locator starts with the fixed test configuration, analytics, router and flags
    // before any library below starts.
    KoinServiceLocator.initKoin(KoinServiceLocatorTest.config, KoinServiceLocatorTest.analytics, KoinServiceLocatorTest.router, app, KoinServiceLocatorTest.flags)
    // Earlier tests in this JVM started these on scopes and locators that are gone: start them afresh, as the app's start does.
    for (started in listOf(AuthDiModule, DataInitializer, CastingKoin)) started::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(started, false)
    // Sign-in is given the application as its context and an AmcPlus auth provider.
    AuthDiModule.init(AuthCoreExternalDefinitions(context = { app }, authProvider = { AmcPlusAuthProvider() }))
    ConfigsDi.init(app)
    // The log state provider runs on its own IO scope; its SupervisorJob keeps one failed child
    // coroutine from cancelling the others.
    DataInitializer.initialize(app, LogStateProvider(ConfigsDi.getConfigRepository(), CoroutineScope(SupervisorJob() + Dispatchers.IO), app))
    // CastingKoin starts with no styles, the test application and portrait orientation, and the
    // casting manager is resolved from it.
    return CastingKoin.initialize(noStyles, app, Configuration.ORIENTATION_PORTRAIT).resolveCasting()
}

/** The video that the player hands the casting manager, with the user's and the provider's tokens. */
fun castVideo(nextVideoUrl: String? = null, isVOD: Boolean = true) = CastingVideoData(
    nId = 42, videoId = "v42", title = "The Quiet Valley", subtitle = "S1 E1, The Gate", imageUrl = "http://localhost/poster.png",
    videoPosition = 95_000, autoPlay = true, isVOD = isVOD, nextVideoUrl = nextVideoUrl,
    customMetaData = CastingRequestModel.Builder().token("user-token").shortMediaToken("media-token").videoId("v42")
        .adobeId("adobe-1").shortname("cableco").analytics(Gson().fromJson("""{"title":"The Gate"}""", AnalyticsData::class.java)).build(),
)

/**
 * This is null when no cast session is open, as after endCastSession or when no device is named.
 */
fun castClient(): RemoteMediaClient? =
    CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).sessionManager.currentCastSession?.remoteMediaClient

/**
 * The manager is paused before the session ends. Clearing cast.device afterwards leaves the next
 * test to name its own device.
 */
fun endCastSession() {
    CastingKoin.resolveCasting().onPause()
    CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).sessionManager.endCurrentSession(true)
    System.clearProperty("cast.device")
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class CastingTest {

    /**
     * Read on each access, since every test runs with its own application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val sessions get() = CastContext.getSharedInstance(app).sessionManager

    @After
    fun end() = endCastSession()

    @Test
    fun aSessionOnTheNamedDeviceLoadsTheVideoWithItsPositionAndAuthData() {
        val casting = startCasting("Living Room")
        // Records each castingInitialized flag that the status bus emits. Subscribing before
        // initialize means an emission caused by it is not missed.
        val initialized = mutableListOf<Boolean>()
        // the bus that the navigation's cast button follows, as casting's Koin hands it on
        CastingModule.INSTANCE.get().koin.get<CastingStatusEventBus>().observable.subscribe { initialized += it.castingInitialized }
        casting.initialize(app)
        casting.onResume()
        // the top bar's cast button shows while a device is found
        val button = MediaRouteButton(ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat))
        // The button's visibility follows whether a cast device is found: it is visible here and
        // gone in the test without a device.
        casting.setupCastButton(app, button)
        var started = 0
        // Counts session starts; one session is opened below, so one start is expected.
        casting.setListener(object : CastingManagerImpl.CastingSessionListener {
            override fun onCastingSessionStarted() { started++ }
            override fun onSessionStarting() {}
        })

        // the user picks the device in the route chooser
        sessions.startSession(Intent())
        var loaded = false
        // castVideo("/next-episode") sets the next video URL, which the manager keeps and returns
        // from getNextVideoUrl once the load is done.
        casting.refreshCasting(castVideo("/next-episode"), object : MediaLoadingCallback {
            override fun onCastingMediaLoaded() { loaded = true }
        })
        // Runs the queued session and load callbacks, so the bus, the listener and the load
        // callback have all fired before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(true), initialized)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(1, started)
        assertTrue(casting.isSessionConnected())
        assertEquals("Living Room", casting.getDeviceId())
        assertTrue(loaded)
        val client = castClient()!!
        assertEquals("v42", client.mediaInfo.contentId)
        assertEquals("The Quiet Valley", client.mediaInfo.metadata.getString(MediaMetadata.KEY_TITLE))
        // the position runs with the clock from the cast position on (a frame may pass)
        assertTrue(client.approximateStreamPosition in 95_000L..95_100L)
        assertTrue(client.isPlaying)
        // customData is the JSON sent with the load. The two tokens sit at the top level and the
        // Adobe id sits under meta.authData. The analytics object parsed from the sample gains the
        // device name as chromecastDeviceName.
        val sent = client.mediaStatus.customData
        assertEquals("user-token", sent.getString("token"))
        assertEquals("media-token", sent.getString("shortMediaToken"))
        assertEquals("adobe-1", sent.getJSONObject("meta").getJSONObject("authData").getString("adobeId"))
        assertEquals("Living Room", sent.getJSONObject("analytics").getString("chromecastDeviceName"))
        assertEquals("/next-episode", casting.getNextVideoUrl())
        // a video cast without autoplay stays paused once it has loaded
        casting.refreshCasting(castVideo().copy(autoPlay = false), object : MediaLoadingCallback {
            override fun onCastingMediaLoaded() {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(castClient()!!.isPaused)

        // Ending the session through the Cast framework, not the manager, still leaves the manager
        // disconnected.
        sessions.endCurrentSession(true)
        assertFalse(casting.isSessionConnected())
    }

    @Test
    fun withoutADeviceNoButtonShowsAndNoSessionStarts() {
        // With cast.device cleared no device is available, so a session start finds nothing to
        // connect to and no media client exists.
        val casting = startCasting(null)
        casting.initialize(app)
        val button = MediaRouteButton(ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat))

        casting.setupCastButton(app, button)
        sessions.startSession(Intent())

        assertEquals(View.GONE, button.visibility)
        assertFalse(casting.isSessionConnected())
        assertNull(castClient())
    }
}
