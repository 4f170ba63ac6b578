/*
 * Drives GetMvpdListUseCase through MvpdRepositoryImpl over a real HTTP source aimed at a
 * MockWebServer, with a cache in the app's storage. Setup installs the local configuration both in
 * the global Koin context and in DataModule's container. That container also holds a
 * GetEnvironmentId reading an environment saved in shared preferences. Teardown undoes these steps
 * in reverse and shuts the server down. The test enqueues a single response, reads the list twice
 * and checks that the second read never reaches the server.
 */
package com.dravetec.data.repository

import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.ConfigProvider
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.di.DataModule
import com.dravetec.data.local.mvpd.cache.MvpdCacheImpl
import com.dravetec.data.remote.source.MvpdSourceImpl
import com.dravetec.domain.usecase.mvpd.GetMvpdListUseCase
import com.dravetec.libraries.configs.data.repository.ConfigRepositoryImpl
import com.dravetec.libraries.configs.data.source.SharedPreferencesStore
import com.dravetec.libraries.configs.domain.GetEnvironmentId
import okhttp3.Interceptor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The TV providers of the app's network, from the MVPD service and then from its cache. */
@RunWith(RobolectricTestRunner::class)
class MvpdProvidersTest {

    private val server = MockWebServer()

    @Before
    fun start() {
        server.start()
        val app = RuntimeEnvironment.getApplication()
        val config = LocalAppConfig(
            tenant = "amc", device = "mobile", network = "AMC", environment = "prod", isTablet = false,
            appConfigUrl = server.url("/config.json").toString(), useMockDataSource = false, buildType = "release",
            buildVersion = "1.0.0", defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0,
            deviceUUID = "device", countryCode = "US", platform = "android", vendor = "google",
            platformVersion = "35", applicationId = "com.meltanix.amcfullepisodes",
            mainActivityClassName = "MainActivity", composeConfig = ComposeConfig(),
        )
        startKoin { modules(module { single<ConfigProvider> { config } }) }
        val preferences = ConfigRepositoryImpl(SharedPreferencesStore(app))
        // Saving an environment first gives the GetEnvironmentId factory registered below a stored
        // environment to read.
        preferences.setEnvironment("env-7", "Production", null)
        DataModule.INSTANCE.setApp(koinApplication {
            modules(module {
                single { config }
                factory { GetEnvironmentId(preferences) }
            })
        })
    }

    @After
    fun stop() {
        DataModule.INSTANCE.setApp(null)
        stopKoin()
        server.shutdown()
    }

    @Test
    fun readsTheProvidersFromTheServiceThenFromItsCache() {
        server.enqueue(MockResponse().setBody(
            """{"success":"true","data":[{"shortname":"Cable","display_name":"Cable Co",""" +
                """"logo":{"bg_white":{"height_40px":"w40","height_80px":"w80"},"bg_dark":{"height_60px":"d60"}},""" +
                """"weblink_url":{"android":"","website":"https://cable.example"},"preferred_provider":true},""" +
                """{"shortname":"Sat","display_name":"Sat TV","weblink_url":{}}]}"""
        ))
        // The pass-through interceptor forwards each request unchanged, so the mock server sees
        // exactly the request the source builds.
        val source = MvpdSourceImpl(server.url("/mvpd/").toString(), Interceptor { it.proceed(it.request()) }, false)
        val useCase = GetMvpdListUseCase(MvpdRepositoryImpl(source, MvpdCacheImpl(RuntimeEnvironment.getApplication())))

        val providers = useCase.createSingle(GetMvpdListUseCase.GetMvpdListParams()).blockingGet()

        // The request path is the base path given to the source plus the device and network query
        // parameters.
        assertEquals("/mvpd/?device=android&network=amc", server.takeRequest().path)
        // "Sat" has no logo and an empty weblink_url object yet still maps, and both providers
        // keep the server's order.
        assertEquals(listOf("Cable", "Sat"), providers.map { it.key })
        val cable = providers.first()
        // Of the two white-background heights, the 80 px entry is the one mapped, so "w80" wins
        // over "w40".
        assertEquals("w80", cable.logo.bgWhite)
        assertEquals("d60", cable.logo.getBgDark())
        // The android link is an empty string, so the website entry is the one taken as logoUrl.
        assertEquals("https://cable.example", cable.logoUrl)
        // preferred_provider set to true in the JSON surfaces as labelEnabled.
        assertEquals(true, cable.labelEnabled)

        val again = useCase.createSingle(GetMvpdListUseCase.GetMvpdListParams()).blockingGet()
        assertEquals(listOf("Cable Co", "Sat TV"), again.map { it.displayName })
        // One request in total: the second list came from MvpdCacheImpl, which the first read
        // filled.
        assertEquals(1, server.requestCount)
    }
}
