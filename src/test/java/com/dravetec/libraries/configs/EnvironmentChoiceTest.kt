/*
 * Tests how the configuration library stores the chosen environment, loads a remote configuration
 * from a local server, falls back to a saved copy and turns on remote logging. Files written by
 * serve into a temporary directory are what LocalServer answers; a path with no file gets a 404.
 * Before each test, the default Koin holder is given the local settings, the shared
 * RemoteAppConfig and the application scope, and then the auth library and ConfigsDi are
 * initialized. After each test the scope is cancelled, the server stops, the Firebase URL property
 * is cleared and the holder is emptied. A later test therefore never sees an earlier one's
 * collectors or remote-config address.
 */
package com.dravetec.libraries.configs

import android.os.Looper
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.DefaultKoinHolder
import com.dravetec.core.di.Qualifiers
import com.dravetec.data.log.LogStateProvider
import com.dravetec.domain.usecase.LoadSwitcherConfigEnvironmentsUseCase
import com.dravetec.domain.usecase.LoadSwitcherConfigEnvironmentsUseCase.SwitcherConfigParams
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.di.AuthCoreExternalDefinitions
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.base.data.source.local.assets.AssetJsonLoader
import com.dravetec.libraries.configs.data.repository.ConfigRepositoryImpl
import com.dravetec.libraries.configs.data.repository.ConfigsRepositoryImpl
import com.dravetec.libraries.configs.data.source.ConfigDataSourceImpl
import com.dravetec.libraries.configs.data.source.SharedPreferencesStore
import com.dravetec.libraries.configs.data.source.cache.AppConfigCache
import com.dravetec.libraries.configs.data.source.cache.SwitcherAppConfigCache
import com.dravetec.libraries.configs.data.source.model.AppConfig
import com.dravetec.libraries.configs.data.source.model.RemoteAppConfigurationResponse
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.configs.domain.GetEnvironmentAlias
import com.dravetec.libraries.configs.domain.GetEnvironmentName
import com.dravetec.libraries.configs.domain.SaveEnvironment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The environment that the user chooses is kept on the device, and its remote configuration is
 * loaded from the configuration server (a local server here) through the configuration library as
 * the app starts it (ConfigsDi).
 */
@RunWith(RobolectricTestRunner::class)
class EnvironmentChoiceTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A fresh directory for each test instance; serve writes into it, and the server's answers
     * come from it.
     */
    private val files = Files.createTempDirectory("configs").toFile()
    /**
     * Started while the instance is built, so that its baseUrl can go into the local settings
     * below.
     */
    private val server = LocalServer(files).start()
    /**
     * With SupervisorJob, one failed child coroutine does not cancel the others in the scope; stop
     * cancels the whole scope.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Registered in Koin as the app's shared configuration; a successful load must set its
     * isLoaded flag.
     */
    private val sharedConfig = RemoteAppConfig()
    /**
     * appConfigUrl points at config/prod.json on the local server. Each test either leaves that
     * file unserved, so the server answers 404, or writes it itself.
     */
    private val local = LocalAppConfig(
        tenant = "amcplus", device = "mobile", network = "amcplus", environment = "prod", isTablet = false,
        appConfigUrl = "${server.baseUrl}config/prod.json", useMockDataSource = false, buildType = "release",
        buildVersion = "1.0.0", defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0,
        deviceUUID = "device-1", countryCode = "US", platform = "android", vendor = "google",
        platformVersion = "35", applicationId = "com.meltanix.amcfullepisodes",
        mainActivityClassName = "MainActivity", composeConfig = ComposeConfig(),
    )

    @Before
    fun start() {
        // The app's service locator, which hands the configuration library its settings, the shared
        // remote configuration and the application scope.
        DefaultKoinHolder.INSTANCE.setApp(koinApplication {
            modules(module {
                single { local }
                single { sharedConfig }
                single<CoroutineScope>(Qualifiers.applicationCoroutineScope) { appScope }
            })
        })
        // The auth library's authStorage is where a loaded configuration's authBaseUrl ends up, as
        // the second test checks.
        AuthDiModule.init(AuthCoreExternalDefinitions(context = { RuntimeEnvironment.getApplication() }, authProvider = { AmcPlusAuthProvider() }))
        ConfigsDi.init(context)
    }

    @After
    fun stop() {
        appScope.cancel()
        server.stop()
        // The logging test sets this property; clearing it keeps the next test off this test's
        // server.
        System.clearProperty(FirebaseRemoteConfig.URL_PROPERTY)
        DefaultKoinHolder.INSTANCE.setApp(null)
    }

    /**
     * Creates the parent folders, so nested paths such as config/qa.json work; the file is then
     * served at that same path.
     */
    private fun serve(path: String, body: String) =
        File(files, path).apply { parentFile!!.mkdirs() }.writeText(body)

    /**
     * configValue is read back as configVersion, serviceId as the channel's serviceId, and
     * authBaseUrl as the server's auth/ path. notInTheModel is an extra key that parsing must
     * tolerate for the load to succeed.
     */
    private fun configFile(version: Int, serviceId: String) =
        """{"config":{"configValue":$version,"channel":{"networkAlias":"amcplus","serviceId":"$serviceId"},
        "endpoints":{"baseUrl":"${server.baseUrl}","authBaseUrl":"${server.baseUrl}auth/"},"notInTheModel":1}}"""

    @Test
    fun aChosenEnvironmentIsReadBackAndAPartialChoiceKeepsTheEarlierAddress() {
        val repository = ConfigRepositoryImpl(SharedPreferencesStore(context))
        val save = SaveEnvironment(repository)

        // The first save stores an alias, a name and an address.
        save(SaveEnvironment.Params(alias = "qa", name = "QA", url = "http://localhost/config/qa.json"))
        // A null url changes the alias and name but keeps the address stored by the first save, as
        // the reread below shows.
        save(SaveEnvironment.Params(alias = "stage", name = "Stage", url = null))

        // a second ConfigRepositoryImpl reads what the first one stored
        val reread = ConfigRepositoryImpl(SharedPreferencesStore(context))
        assertEquals("stage", GetEnvironmentAlias(reread).getEnvironmentAlias())
        assertEquals("Stage", GetEnvironmentName(reread).getEnvironmentName())
        assertEquals("http://localhost/config/qa.json", reread.getConfigUrl())
    }

    @Test
    fun anEnvironmentIsChosenFromTheServersListAndItsConfigurationIsLoaded() = runBlocking {
        // Two networks are listed, and only amcplus, the alias passed below, has config URLs. Prod
        // is marked default and QA is not.
        serve(
            "switcher.json",
            """{"auth_variants":[],"application_networks":[{"name":"Other","alias":"other","config_urls":[]},
            {"name":"AMC+","alias":"amcplus","config_urls":[
            {"config_title":"Prod","config_url":"${server.baseUrl}config/prod.json","alias":"prod","default":true},
            {"config_title":"QA","config_url":"${server.baseUrl}config/qa.json","alias":"qa"}]}]}""",
        )
        // Only QA's file is served, so a configuration that loads can only have come from the
        // saved QA choice.
        serve("config/qa.json", configFile(7, "svc-qa"))
        val repository = ConfigsDi.getConfigRepository()

        val environments = LoadSwitcherConfigEnvironmentsUseCase(repository)(
            SwitcherConfigParams("${server.baseUrl}switcher.json", "amcplus"),
        ).getOrThrow()
        // single fails unless exactly one entry is not default; with Prod default, that entry is
        // QA.
        val qa = environments.single { !it.isDefault }
        // qa.value, QA's config URL, is saved as the environment's address, and observeConfig then
        // loads from it.
        ConfigsDi.getSaveEnvironment()(SaveEnvironment.Params(qa.alias, qa.name, qa.value))
        // first() suspends until a configuration has been loaded; the timeout stops a load that
        // never finishes from hanging the test.
        val config = withTimeout(20_000) { repository.observeConfig().first() }

        // The names come in the listing's order, and the Other network contributes none.
        assertEquals(listOf("Prod", "QA"), environments.map { it.name })
        assertEquals("qa", ConfigsDi.getEnvironmentId().getEnvironmentId())
        // 7 is the configValue that configFile wrote into qa.json.
        assertEquals(7, config.configVersion)
        // the app's shared configuration and the auth library's configuration are updated
        assertEquals("svc-qa", KoinServiceLocator.baseConfig.channel?.serviceId)
        assertTrue(sharedConfig.isLoaded)
        assertEquals("${server.baseUrl}auth/", AuthDiModule.authStorage.retrieve().first()?.authUrl)
    }

    /**
     * Each call builds a new repository over the same context-backed caches, auth storage and
     * stored environment, so it sees what an earlier repository saved.
     */
    private fun newRepository() = ConfigsRepositoryImpl(
        ConfigDataSourceImpl(), AppConfigCache(context, local), SwitcherAppConfigCache(context, local),
        AssetJsonLoader(context), AuthDiModule.authStorage, ConfigRepositoryImpl(SharedPreferencesStore(context)),
    )

    @Test
    fun withTheServerDownTheSavedCopyIsLoadedAndAServedOneReplacesIt() = runBlocking {
        // no config/prod.json on the server: it answers 404
        val endpoints = AppConfig.EndpointsResponse(baseUrl = server.baseUrl, authBaseUrl = server.baseUrl)
        // Saves a copy with configValue 5 before config/prod.json exists on the server.
        AppConfigCache(context, local).save(RemoteAppConfigurationResponse(AppConfig(configValue = 5, endpoints = endpoints)))
        // The fetch gets a 404, so the repository emits the saved copy, version 5.
        assertEquals(5, withTimeout(20_000) { newRepository().observeConfig().first() }.configVersion)

        serve("config/prod.json", configFile(6, "svc-prod"))
        // Once the server answers with version 6, a new repository emits it.
        assertEquals(6, withTimeout(20_000) { newRepository().observeConfig().first() }.configVersion)
        // The saved copy is replaced by the served one.
        assertEquals(6, AppConfigCache(context, local).getData()?.config?.configValue)
    }

    @Test
    fun loggingSwitchedOnRemotelyReachesTheLogStateOnFireTv() {
        serve("remote-config.json", """{"logging_enabled":true}""")
        // Sends Firebase Remote Config's fetch to the local file instead of the default address.
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, "${server.baseUrl}remote-config.json")
        // Marks the device as Fire TV, the case in which the remote logging switch is read,
        // according to the test's name.
        shadowOf(context.packageManager).setSystemFeature("amazon.hardware.fire_tv", true)

        val logState = LogStateProvider(newRepository(), appScope, context)

        // the fetch's completion is delivered on the main thread
        val deadline = System.currentTimeMillis() + 20_000
        // Idles the main looper every 20 ms until the log state turns on or 20 seconds have
        // passed. The assertion that follows then fails if the state never turned on.
        while (!logState.logState() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(logState.logState())
    }
}
