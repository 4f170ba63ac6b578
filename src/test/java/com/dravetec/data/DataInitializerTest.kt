/*
 * Checks that DataInitializer.initialize builds a data layer with the expected repositories and
 * returns the same one on every call. The test registers a LocalAppConfig, the shared
 * RemoteAppConfig and a qualified application scope in DefaultKoinHolder. It then starts
 * AuthDiModule and ConfigsDi and builds a LogStateProvider from the config repository. All of this
 * happens in that order, before initialize is called. stop cancels the scope and clears the holder
 * after each test.
 */
package com.dravetec.data

import com.dravetec.core.base_domain.model.config.Endpoints
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.DefaultKoinHolder
import com.dravetec.core.di.Qualifiers
import com.dravetec.core.message.Messages
import com.dravetec.data.log.LogStateProvider
import com.dravetec.data.repository.ThumbnailsRepositoryImpl
import com.dravetec.data.repository.recently_watched.RecentlyWatchedRepositoryImpl
import com.dravetec.data.repository.watchlist.WatchListRepositoryImpl
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.di.AuthCoreExternalDefinitions
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.configs.di.ConfigsDi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataInitializerTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * SupervisorJob keeps one failing child from cancelling the others. The scope is cancelled in
     * stop, so its work ends with the test.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // the sources read their base URLs when they are built
    private val sharedConfig = RemoteAppConfig(endpoints = Endpoints(baseUrl = "http://localhost/"))

    @After
    fun stop() {
        appScope.cancel()
        // Clearing the holder keeps this test's Koin app out of any later test.
        DefaultKoinHolder.INSTANCE.setApp(null)
    }

    @Test
    fun startingTheDataLayerServesTheRepositoriesThatTheScreensUse() {
        // the app's service locator and the configuration and sign-in libraries, as the app starts them
        DefaultKoinHolder.INSTANCE.setApp(koinApplication {
            modules(module {
                single {
                    LocalAppConfig(
                        tenant = "amc", device = "mobile", network = "amc", environment = "prod", isTablet = false,
                        appConfigUrl = "http://localhost/config.json", useMockDataSource = false, buildType = "release",
                        buildVersion = "1.0.0", defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0,
                        deviceUUID = "device", countryCode = "US", platform = "android", vendor = "google",
                        platformVersion = "35", applicationId = "com.meltanix.amcfullepisodes",
                        mainActivityClassName = "MainActivity", composeConfig = ComposeConfig(),
                    )
                }
                single { sharedConfig }
                // Registered under the applicationCoroutineScope qualifier, so only lookups that
                // name that qualifier receive appScope.
                single<CoroutineScope>(Qualifiers.applicationCoroutineScope) { appScope }
            })
        })
        // The context and the auth provider are passed as lambdas, so each is produced when the
        // library asks for it.
        AuthDiModule.init(AuthCoreExternalDefinitions(context = { context }, authProvider = { AmcPlusAuthProvider() }))
        ConfigsDi.init(context)
        // The log provider reads from the configs library's repository, so ConfigsDi.init must run
        // first.
        val logs = LogStateProvider(ConfigsDi.getConfigRepository(), appScope, context)

        val data = DataInitializer.initialize(context, logs)

        // A second call must return the very same object, so the data layer is built at most once.
        assertSame(data, DataInitializer.initialize(context, logs))
        // The data layer's baseConfig must be the RemoteAppConfig instance registered above.
        assertSame(sharedConfig, data.baseConfig)
        assertTrue(data.recentlyWatchedRepository is RecentlyWatchedRepositoryImpl)
        assertTrue(data.watchListRepository is WatchListRepositoryImpl)
        assertTrue(data.labelRepository is ThumbnailsRepositoryImpl)
        // Reading mutableStyleProvider twice must give the same instance.
        assertSame(data.mutableStyleProvider, data.mutableStyleProvider)
        // blockingAwait waits until loading finishes. languageMessages must then be non-null, and
        // the !! throws if it is not.
        data.messagesProvider.loadMessages("titles", "tracks").blockingAwait()
        assertEquals("Loading", data.messagesProvider.languageMessages!!.getTitle(Messages.LOADING))
    }
}
