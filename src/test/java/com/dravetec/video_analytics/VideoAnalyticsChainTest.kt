/*
 * Sets up the service locator and auth library that the trackers depend on, then creates five
 * video trackers and chains their init results into one AnalyticsWrapper. It drives a play, a
 * pre-roll, a return to content, an air date and the video's end through the AnalyticsTracker
 * interface. After each phase it reads each SDK's state, partly through reflection on private
 * fields. Order matters: locator, then auth, then trackers, then events. stop undoes the locator
 * and scope after each test.
 */
package com.dravetec.video_analytics

import android.content.pm.PackageManager
import android.os.Looper
import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.analytics.event_bus.MParticleEventBus
import com.dravetec.core.analytics.model.AdBreakPosition
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.DefaultKoinHolder
import com.dravetec.core.di.Qualifiers
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.di.AuthCoreExternalDefinitions
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.video_analytics.comscore.ComscoreTracker
import com.dravetec.video_analytics.nielsen.sdk.NielsenAdTracker
import com.dravetec.video_analytics.open_measurement.OmSdkTracker
import com.dravetec.video_analytics.pal.sdk.PalNonceSdk
import com.dravetec.video_analytics.youbora.YouboraAnalyticsTracker
import com.google.ads.interactivemedia.pal.NonceManager
import com.iab.omid.library.amcnetworks.Omid
import com.nielsen.app.sdk.AppSdk
import com.npaw.youbora.lib6.plugin.f
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The video trackers chained as the app chains them, driven through the app's AnalyticsTracker. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class VideoAnalyticsChainTest {
    /**
     * The Robolectric application, used as the context for auth and for every tracker's init.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Served to the trackers through the Koin module below as the app's LocalAppConfig.
     */
    private val local = LocalAppConfig(
        tenant = "amcplus", device = "mobile", network = "amcplus", environment = "prod", isTablet = false,
        appConfigUrl = "http://localhost:1/config.json", useMockDataSource = false, buildType = "release",
        buildVersion = "1.0.0", defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0,
        deviceUUID = "device-1", countryCode = "US", platform = "android", vendor = "google",
        platformVersion = "35", applicationId = "com.meltanix.amcfullepisodes",
        mainActivityClassName = "MainActivity", composeConfig = ComposeConfig(),
    )

    /**
     * Registered in Koin as the application coroutine scope. The SupervisorJob keeps one failing
     * child from cancelling the rest, and stop cancels the whole scope after the test.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Cancels the scope and clears the global Koin app, so a later test starts without this one's
     * definitions.
     */
    @After
    fun stop() {
        appScope.cancel()
        DefaultKoinHolder.INSTANCE.setApp(null)
    }

    /**
     * getDeclaredField looks only at the receiver's runtime class, not its superclasses. The cast
     * to the reified T is checked, so a wrong type throws here. With a nullable T, as in the final
     * check, a null field comes back instead.
     */
    private inline fun <reified T> AnalyticsWrapper.sdk(name: String): T =
        javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    @Test
    fun playAdAndEndReachEachTracker() {
        // The app's service locator and auth library, as the app starts them before its trackers.
        DefaultKoinHolder.INSTANCE.setApp(koinApplication {
            // Each entry is a single, so every tracker that resolves it within this Koin app gets
            // the same instance.
            modules(module {
                single { local }
                single { RemoteAppConfig() }
                single { MParticleEventBus() }
                // The three qualifiers keep the scope and the two dispatchers apart, since both
                // dispatchers share the CoroutineDispatcher type.
                single<CoroutineScope>(Qualifiers.applicationCoroutineScope) { appScope }
                single<CoroutineDispatcher>(Qualifiers.ioCoroutineContext) { Dispatchers.IO }
                single<CoroutineDispatcher>(Qualifiers.mainCoroutineContext) { Dispatchers.Main }
            })
        })
        // Context and provider are passed as lambdas, so auth gets them when it asks rather than
        // here.
        AuthDiModule.init(AuthCoreExternalDefinitions(context = { context }, authProvider = { AmcPlusAuthProvider() }))

        // The chain as MobileAppClass builds it, on a TV device.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        // Each tracker is kept in its own value so that its SDK can be inspected after events have
        // gone through the wrapper.
        val youbora = YouboraAnalyticsTracker()
        val comscore = ComscoreTracker()
        val nielsen = NielsenAdTracker()
        val omSdk = OmSdkTracker()
        val pal = PalNonceSdk()
        val omOptions = OmSdkTracker.Options(0, "Amcnetworks", "1.0.0", null, null, null, null)
        // setPlayerState receives each init result in turn, chaining Youbora, Comscore, Nielsen,
        // OM and PAL in that order.
        val analytics: AnalyticsTracker = AnalyticsWrapper().apply {
            setPlayerState(youbora.initialize(context, "amcplus", false))
            setPlayerState(comscore.initSdk(context, "12345", false))
            setPlayerState(nielsen.initNielsenSdk("nielsen-app", context))
            setPlayerState(omSdk.init(context, omOptions))
            setPlayerState(pal.initPalSdk(context, "1.0.0", Omid.getVersion()))
        }
        // Runs what the inits posted to the main looper before any event is sent.
        shadowOf(Looper.getMainLooper()).idle()

        val video = AnalyticsMetadataModel(
            videoId = "v-1", title = "Pilot", showName = "The Show", seasonNumber = 1, episodeNumber = 2,
            duration = 60, isFullVideo = true, isRelatedToShow = true, premiereDate = 1_584_273_600_000,
            nielsen = AnalyticsMetadataModel.Nielsen(nielsenType = "content", nielsenLoadType = "2"),
        )
        // The play.
        analytics.setViewportSize(720, 1280)
        // Lets the viewport change settle on the main looper before the first play events.
        shadowOf(Looper.getMainLooper()).idle()
        analytics.trackClickEvent(video)
        analytics.trackImpression(video)
        // The null argument here means no air date is given. The call further down passes a
        // timestamp for that slot.
        analytics.trackPlaybackProgress(0, 60_000, 1f, true, null, false)
        analytics.setVideoDuration(0)

        // Reads Youbora's private plugin field and its options map through e3.
        val options = youbora.sdk<f>("plugin").e3().values
        assertEquals("Pilot", options["content.title"])
        assertEquals("unauth", options["authState"])
        assertEquals("v-1", (comscore.streamingAnalytics.metadata as ContentMetadata).values["uniqueId"])
        assertEquals("1", ((comscore.streamingAnalytics.metadata as ContentMetadata).values["customLabels"] as Map<*, *>)["ns_st_cn"])
        assertEquals(StreamingAnalytics.State.PLAYING, comscore.streamingAnalytics.state)
        val appSdk = nielsen.sdk<AppSdk>("nielsenSdk")
        assertEquals("The Show", appSdk.metadata.getString("show"))
        assertTrue(appSdk.isPlaying)
        assertTrue(pal.sdk<NonceManager>("nonceManager").playbackStarted)
        // The wrapper's sessionId is expected to equal the OM SDK version that was handed to PAL
        // at init.
        assertEquals(Omid.getVersion(), analytics.sessionId)
        // With no verification URL in the options, OM's session gets no verification script.
        assertEquals(emptyList<Any>(), omSdk.createVerificationScripts(omOptions))

        // A pre-roll ad, then content again.
        analytics.trackVideoProgress(0, AdBreakPosition.PreRoll, 15_000)
        // A 15,000 ms pre-roll switches Comscore to advertisement metadata, whose length is
        // checked as a Long. It also gives Nielsen an ad asset in place of the content.
        analytics.trackPlaybackEvent(AdBreakPosition.PreRoll, 15_000, "ad")
        assertEquals(211, (comscore.streamingAnalytics.metadata as AdvertisementMetadata).values["mediaType"])
        assertEquals(15_000L, (comscore.streamingAnalytics.metadata as AdvertisementMetadata).values["length"])
        assertEquals("ad-1", appSdk.metadata.getString("assetid"))
        assertEquals("preroll", appSdk.metadata.getString("type"))
        // endSession followed by clearUser must bring both Comscore and Nielsen back to the
        // content's asset, v-1.
        analytics.endSession()
        analytics.clearUser()
        assertEquals("v-1", (comscore.streamingAnalytics.metadata as ContentMetadata).values["uniqueId"])
        assertEquals("v-1", appSdk.metadata.getString("assetid"))

        // An air date from the player goes out as the TV airing date, beside the premiere's digital one.
        analytics.trackPlaybackProgress(0, 60_000, 1f, true, 1_626_782_400_000, false)
        // The air date reaches Comscore's content metadata only after clearUser, which is why the
        // checks come after it.
        analytics.clearUser()
        val dates = (comscore.streamingAnalytics.metadata as ContentMetadata).values
        // The premiereDate of 1,584,273,600,000 ms becomes 2020, 3, 15, and the air date of
        // 1,626,782,400,000 ms becomes 2021, 7, 20, each as a year, month and day list.
        assertEquals(listOf(2020, 3, 15), dates["dateOfDigitalAiring"])
        assertEquals(listOf(2021, 7, 20), dates["dateOfTvAiring"])

        // The end of the video.
        analytics.onVideoCompleted()
        // Both calls run before the checks, so the checks do not show which of the two ends each
        // tracker. The nullable type lets the PAL check read a field that has been cleared.
        analytics.onAppBackground()
        assertEquals(StreamingAnalytics.State.IDLE, comscore.streamingAnalytics.state)
        assertNull(appSdk.metadata)
        assertNull(pal.sdk<NonceManager?>("nonceManager"))
    }
}
