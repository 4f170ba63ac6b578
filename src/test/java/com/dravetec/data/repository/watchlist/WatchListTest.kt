/*
 * Builds the data layer's watch list wiring in a local Koin container installed in DataModule. It
 * uses fakes for sign-in, network state and debug configuration, and a local HTTP server that
 * serves the temporary directory as the API. The container is built once per test object in the
 * koin property, which also starts the global Koin context the API clients read. tearDown stops
 * the server and that global context. The single test walks one list through a server read, a
 * database fallback, an add, a remove and a clear, reading the list after each step.
 */
package com.dravetec.data.repository.watchlist

import android.content.Context
import com.dravetec.core.auth.model2.AuthBase
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.core.base_domain.model.config.DebugConfig
import com.dravetec.core.base_domain.model.config.Endpoints
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.base_domain.model.config.switcher.Environment
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.ConfigProvider
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.networking.NetworkConnectionStatus
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.data.RemoteSourceFactoryProvider
import com.dravetec.data.WatchlistUseCaseDefinition
import com.dravetec.data.WatchlistUseCaseSingleDefinition
import com.dravetec.data.db.AppDatabase
import com.dravetec.data.db.watchlist.WatchListDao
import com.dravetec.data.db.watchlist.WatchListRxDao
import com.dravetec.data.db.watchlist.WatchListRxDaoImpl
import com.dravetec.data.di.DataModule
import com.dravetec.data.log.LogStateProvider
import com.dravetec.data.remote.WatchListSource
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.MockAssetInterceptor
import com.dravetec.domain.usecase.watchlist.AddWatchListItemUseCase
import com.dravetec.domain.usecase.watchlist.ClearWatchListUseCase
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import com.dravetec.domain.usecase.watchlist.RemoveWatchListItemUseCase
import com.dravetec.libraries.auth.core.data.auth_manager.AuthManager
import com.dravetec.libraries.auth.core.data.auth_manager.AuthManagerTokenSource
import com.dravetec.libraries.configs.data.repository.ConfigRepository
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.configs.data.repository.PreferencesRepositoryImpl
import com.dravetec.libraries.content_compiler.data.models.WatchList
import com.dravetec.libraries.watch_list.data.repository.WatchListRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The watch list through its use cases and WatchListRepositoryImpl, wired as the data layer wires
 * them: the list is read from the server's "myStuff" endpoint and kept in the database, which
 * answers when the server cannot; adding, removing and clearing change the kept list.
 */
@RunWith(RobolectricTestRunner::class)
class WatchListTest {

    /**
     * Each test object gets its own temporary directory, whose files the local server answers by
     * path.
     */
    private val files = Files.createTempDirectory("watchlist").toFile()
    private val server = LocalServer(files).start()
    private val io = Schedulers.io()

    /** The signed-in user's headers; the program's own AuthManager is the auth library's sign-in. */
    private class SignedIn : AuthManager {
        // Only this member and isLoggedIn report success; the others fail or throw, so any path
        // needing a session, a token source or a sign-in would break the test.
        override suspend fun fetchUserAttributes() = Result.success(mapOf("Authorization" to "Bearer token"))
        override suspend fun getSession(): Result<UnAuthUser> = Result.failure(IllegalStateException())
        override fun getTokenSource(): AuthManagerTokenSource = throw UnsupportedOperationException()
        override suspend fun isLoggedIn() = Result.success(true)
        override fun observeState(): Flow<M15AuthSession> = emptyFlow()
        override suspend fun signIn(authBase: AuthBase): Result<M15AuthIdentity> = Result.failure(IllegalStateException())
    }

    /** No debug switches from the remote config service: the data layer's sources log nothing. */
    private object NoDebugConfig : ConfigRepository {
        /**
         * Reading configProvider throws, and the two flows emit nothing, so no debug configuration
         * ever arrives.
         */
        override val configProvider: ConfigProvider get() = throw UnsupportedOperationException()
        override val remoteAppConfigFlow = emptyFlow<RemoteAppConfig>()
        override val debugConfigFlow = emptyFlow<DebugConfig>()
        /**
         * Switcher loading succeeds with an empty list of environments.
         */
        override suspend fun loadSwitcherConfig(environmentName: String?, hostGroup: String?) = Result.success(emptyList<Environment>())
    }

    private val local = LocalAppConfig(
        tenant = "amc", device = "mobile", network = "amcplus", environment = "prod", isTablet = false,
        appConfigUrl = server.baseUrl, useMockDataSource = false, buildType = "release",
        buildVersion = "1.0.0", defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0,
        deviceUUID = "device", countryCode = "US", platform = "android", vendor = "google",
        platformVersion = "35", applicationId = "com.meltanix.amcfullepisodes",
        mainActivityClassName = "MainActivity", composeConfig = ComposeConfig(),
    )

    // the watch list's address is relative to the configured server
    private val remote = RemoteAppConfig(endpoints = Endpoints(baseUrl = server.baseUrl, myStuffUrl = "watchlist"))

    /**
     * Runs when the test object is constructed: the global context starts first, then the local
     * container is built and installed in DataModule before the property yields its Koin.
     */
    private val koin = run {
        // the API clients read the user agent and the configuration from the app's global container
        startKoin {
            modules(module {
                // The remote configuration is registered in both the global and the local
                // container, so a lookup in either finds the same endpoints.
                single { remote }
                single<ConfigProvider> {
                    object : ConfigProvider {
                        override val versionCode = 1
                        override val userAgent = "test-agent"
                        override val baseUrl = server.baseUrl
                    }
                }
            })
        }
        koinApplication {
            modules(module {
                single<Context> { RuntimeEnvironment.getApplication() }
                single { local }
                single { remote }
                single<AuthManager> { SignedIn() }
                single<PreferencesRepository> { PreferencesRepositoryImpl(get()) }
                // Always reports a connection, so the database fallback checked below happens
                // while the network still reads as connected.
                single<NetworkStateSource> {
                    object : NetworkStateSource {
                        override suspend fun refresh() = NetworkConnectionStatus.Connected
                        override fun observe() = flowOf<NetworkConnectionStatus>(NetworkConnectionStatus.Connected)
                    }
                }
                // The DAO comes from the app's Room database, and WatchListRxDaoImpl wraps it for
                // the repository's storage.
                single<WatchListDao> { AppDatabase.getInstance(get()).watchlistDao() }
                single<WatchListRxDao> { WatchListRxDaoImpl(get()) }
                single { HeadersInterceptor() }
                single { AccessTokenInterceptor() }
                single { MockAssetInterceptor() }
                single<WatchListSource> {
                    // RemoteSourceFactoryProvider is built with a log state provider and is then
                    // invoked as the definition itself, with this scope and the parameters.
                    RemoteSourceFactoryProvider(LogStateProvider(NoDebugConfig, CoroutineScope(Dispatchers.IO), get()))(this, it)
                }
                // The repository pairs the remote WatchListSource with the Rx DAO as its kept
                // copy.
                single<WatchListRepository> { WatchListRepositoryImpl(dataSource = get(), watchlistStorage = get()) }
                // Both watch list use case definitions are invoked the same way, with the scope
                // and the parameters of the request.
                factory<GetWatchListUseCase> { WatchlistUseCaseDefinition.invoke(this, it) }
                factory<ClearWatchListUseCase> { WatchlistUseCaseSingleDefinition.invoke(this, it) }
                factory { AddWatchListItemUseCase(get()) }
                factory { RemoveWatchListItemUseCase(get()) }
            })
        }.also { DataModule.INSTANCE.app = it }.koin
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    /**
     * Reads the list through a fresh use case each time; the 20 s timeout makes a stuck request
     * fail the test instead of blocking it.
     */
    private fun nids() = koin.get<GetWatchListUseCase>().execute(GetWatchListUseCase.GetWatchListParams())
        .subscribeOn(io).timeout(20, TimeUnit.SECONDS).blockingGet().map { it.nid }

    /**
     * Subscribes on IO and then blocks, as nids does, so each write has finished before the next
     * read.
     */
    private fun Completable.await() = subscribeOn(io).blockingAwait()

    @Test
    fun addsReadsRemovesAndClearsTheWatchList() {
        // Entries are keyed by nid; 222 has the later eventTime of 2, which is why it is listed
        // before 111.
        File(files, "watchlist").writeText(
            """{"status":200,"success":true,"data":{"accountId":"acc","attributeData":{
                "111":{"type":"series","eventTime":1},"222":{"type":"movie","eventTime":2}}}}""",
        )
        // the server's list, newest first
        assertEquals(listOf("222", "111"), nids())

        // without the server, the list kept from its last answer
        File(files, "watchlist").delete()
        assertEquals(listOf("222", "111"), nids())

        koin.get<AddWatchListItemUseCase>()
            .execute(AddWatchListItemUseCase.AddItemParams(WatchList.AttributeData("333", "episode", 3, null))).await()
        // The new item's eventTime of 3 is the largest, so it goes to the front.
        assertEquals(listOf("333", "222", "111"), nids())

        // Removal needs only the nid; the type and eventTime may be null.
        koin.get<RemoveWatchListItemUseCase>()
            .execute(RemoveWatchListItemUseCase.RemoveItemParams(WatchList.AttributeData("222", null, null, null))).await()
        assertEquals(listOf("333", "111"), nids())

        koin.get<ClearWatchListUseCase>().execute(ClearWatchListUseCase.ClearWatchListParams()).await()
        // After clearing, the read returns an empty list rather than failing, even with no server
        // file to answer from.
        assertEquals(emptyList<String>(), nids())
    }
}
