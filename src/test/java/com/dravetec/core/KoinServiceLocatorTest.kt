/*
 * Checks KoinServiceLocator.init and how the app's startup uses it. The locator must hand back the
 * config, router and analytics it was given. Repeated reads of baseConfig and the
 * navigation-loaded bus must give the same instance, and the locator's coroutineContext must be
 * Dispatchers.IO. The second test runs with StartedApp as the application and checks that
 * KoinSetup's graph serves the same objects. It stops Koin in finally, so its global context does
 * not reach later tests. Both tests share the companion's fixed instances, so assertSame can
 * compare identities.
 */
package com.dravetec.core

import org.robolectric.RuntimeEnvironment
import com.dravetec.KoinSetup
import com.dravetec.components.helpers.blur.BlurEffect
import com.dravetec.components.helpers.blur.BlurEffectDefault
import com.dravetec.components.noStyles
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.feature_flags.AMCNFeatureFlags
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import com.dravetec.core.routing.FragmentRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KoinServiceLocatorTest {

    @Test
    fun initHandsBackTheAppsObjectsAndSharesOneRemoteConfigAndOneOfEachBus() {
        val locator = KoinServiceLocator.init(config, analytics, router, RuntimeEnvironment.getApplication(), flags)

        assertSame(config, locator.config)
        assertSame(router, locator.router)
        assertSame(analytics, locator.analytics)
        // Comparing a property with itself through assertSame shows that each read returns one
        // shared instance, not a new one.
        assertSame(locator.baseConfig, locator.baseConfig)
        assertSame(locator.navigationLoadedEventBus, locator.navigationLoadedEventBus)
        assertEquals(Dispatchers.IO, locator.coroutineContext)
    }

    /** The app's start: AppClass starts Koin with the locator's router, KoinSetup wires the parts' graph. */
    @Test
    @Config(application = StartedApp::class)
    fun theAppsStartServesTheLocatorsServicesToItsKoinModules() {
        try {
            KoinServiceLocator.init(config, analytics, router, RuntimeEnvironment.getApplication(), flags)
            // After init, the global Koin context resolves FragmentRouter to the exact router that
            // was passed in.
            assertSame(router, GlobalContext.get().get<FragmentRouter>())

            // The Koin returned by KoinSetup.init with noStyles must still resolve the router and
            // local config registered through init.
            val koin = KoinSetup.init(noStyles).getKoin()
            assertSame(router, koin.get<FragmentRouter>())
            assertSame(config, koin.get<LocalAppConfig>())
            // BlurEffect must resolve to the BlurEffectDefault implementation.
            assertTrue(koin.get<BlurEffect>() is BlurEffectDefault)
        } finally {
            stopKoin()
        }
    }

    class StartedApp : AppClass()

    companion object {
        val config = LocalAppConfig(
            tenant = "amc", device = "mobile", network = "amc", environment = "prod", isTablet = false,
            appConfigUrl = "http://localhost/config.json", useMockDataSource = false, buildType = "release",
            buildVersion = "1.0.0", defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0,
            deviceUUID = "device", countryCode = "US", platform = "android", vendor = "google",
            platformVersion = "35", applicationId = "com.meltanix.amcfullepisodes",
            mainActivityClassName = "MainActivity", composeConfig = ComposeConfig(),
        )
        /**
         * An anonymous subclass; the tests check only its identity.
         */
        val router = object : FragmentRouter() {}
        val analytics = AnalyticsWrapper()
        /**
         * observeFlags returns an empty flow, so no flag values are ever emitted.
         */
        val flags = object : FeatureFlagsProvider {
            override fun observeFlags(): Flow<AMCNFeatureFlags> = emptyFlow()
        }
    }
}
