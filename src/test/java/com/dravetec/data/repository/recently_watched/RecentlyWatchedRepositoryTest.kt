/*
 * Exercises RecentlyWatchedRepositoryImpl against a Room database under Robolectric, with a local
 * HTTP server playing the content compiler. Setup installs a local configuration and a
 * ConfigProvider in the global Koin context. It fills DataModule's container with the DAOs, this
 * very repository instance, the save use case, the content compiler source and its module mapper,
 * and then empties the store. Every repository call is subscribed on the IO scheduler and awaited
 * with a blocking call, so each step has finished before the next assertion runs.
 */
package com.dravetec.data.repository.recently_watched

import android.content.Context
import com.dravetec.content_compiler.data.source.remote.ContentCompilerApi
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.ConfigProvider
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.RecentlyWatchedListUseCaseDefinition
import com.dravetec.data.RecentlyWatchedRepositoryDefinition
import com.dravetec.data.db.AppDatabase
import com.dravetec.data.db.recently_watched.RecentlyWatchedDao
import com.dravetec.data.db.recently_watched.RxRecentlyWatchedDao
import com.dravetec.data.di.DataModule
import com.dravetec.data.remote.interceptors.MockAssetInterceptor
import com.dravetec.data.remote.source.ContentCompilerSource
import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase.SaveRecentlyWatchedParams
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.mappers.remote.ModuleMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.RecentlyWatchedItem
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerModule
import com.dravetec.libraries.recently_watched.data.repository.RecentlyWatchedRepository
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.nio.file.Files
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecentlyWatchedRepositoryTest {

    private val files = Files.createTempDirectory("content").toFile()
    private val server = LocalServer(files).start()
    // Room refuses the main thread, which is the test's thread under Robolectric
    private val io = Schedulers.io()
    /**
     * JUnit builds one instance per test, and that instance is also what the container hands out
     * as RecentlyWatchedRepository, so items saved by the use case are read here.
     */
    private val repository = RecentlyWatchedRepositoryImpl()

    @Before
    fun setUp() {
        val local = LocalAppConfig(
            tenant = "amc", device = "mobile", network = "amcplus", environment = "prod", isTablet = false,
            appConfigUrl = server.baseUrl, useMockDataSource = false, buildType = "release",
            buildVersion = "1.0.0", defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0,
            deviceUUID = "device", countryCode = "US", platform = "android", vendor = "google",
            platformVersion = "35", applicationId = "com.meltanix.amcfullepisodes",
            mainActivityClassName = "MainActivity", composeConfig = ComposeConfig(),
        )
        // the API clients read the user agent and the tenant from the app's global container
        startKoin {
            modules(module {
                single { local }
                single<ConfigProvider> {
                    object : ConfigProvider {
                        override val versionCode = 1
                        override val userAgent = "test-agent"
                        override val baseUrl = server.baseUrl
                    }
                }
            })
        }
        DataModule.INSTANCE.app = koinApplication {
            modules(module {
                single<Context> { RuntimeEnvironment.getApplication() }
                single<RecentlyWatchedDao> { AppDatabase.getInstance(get()).recentlyWatchedDao() }
                single<RxRecentlyWatchedDao>(definition = RecentlyWatchedRepositoryDefinition)
                // Only "444" is in continueWatchingAllowedTypes, which the shouldSave checks at
                // the end rely on.
                single { RemoteAppConfig(allowToUseLocalStorageForBookmarks = true, continueWatchingAllowedTypes = setOf("444")) }
                single<RecentlyWatchedRepository> { repository }
                factory<SaveRecentlyWatchedUseCase>(definition = RecentlyWatchedListUseCaseDefinition)
                single<ContentCompilerApi> { ContentCompilerSource(server.baseUrl, MockAssetInterceptor()) }
                single<Converter<ContentCompilerModule, ContentItem>> { ModuleMapper(false) }
            })
        }
        // Clearing in setUp gives every test an empty store, whatever the database held before.
        repository.clearAll().subscribeOn(io).blockingAwait()
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    /**
     * Every item gets duration 1000, so one unit of position is a tenth of a percent; for example,
     * 250 is 25%.
     */
    private fun watched(bcId: String, position: Long, timestamp: Long) =
        RecentlyWatchedItem(bcId = bcId, duration = 1000L, watchedPosition = position, watchedTimestamp = timestamp)

    private fun save(vararg items: RecentlyWatchedItem) =
        items.forEach { repository.saveItem(it).subscribeOn(io).blockingAwait() }

    @Test
    fun storesReadsNewestFirstAndClearsRecentlyWatched() {
        save(watched("older", 10L, 1L), watched("newer", 20L, 2L))
        // saving the same video again replaces its entry
        save(watched("older", 30L, 3L))

        // "older" was saved again with timestamp 3, the largest, so it now comes before "newer"
        // with timestamp 2.
        assertEquals(listOf("older", "newer"), repository.getAll().subscribeOn(io).blockingGet().map { it.bcId })
        assertEquals(30L, repository.getItem("older").subscribeOn(io).blockingGet().watchedPosition)
        // Progress is a percentage of duration: 30 / 1000 × 100 = 3.0.
        assertEquals(3.0, repository.getItem("older").subscribeOn(io).blockingGet().progress, 0.0)

        repository.clearAll().subscribeOn(io).blockingAwait()
        assertTrue(repository.getInProgress().subscribeOn(io).blockingGet().isEmpty())
    }

    @Test
    fun theContinueWatchingRowIsTheContentCompilersModuleInWatchOrderWithProgress() {
        // nothing watched: an empty list module, without asking the content compiler
        assertEquals(emptyList<ContentItem>(), repository.getProgress("continue/").subscribeOn(io).blockingGet().children)

        // 111 and 222 are in progress, 222 the latest; 333 is at 99% and counts as finished
        save(watched("111", 500L, 1L), watched("222", 250L, 2L), watched("333", 990L, 3L))
        // The file sits where the content compiler request lands: tenant, network, the row path,
        // then the in-progress ids, newest first, joined by a comma. The finished 333 is left out.
        File(files, "amc/amcplus/continue/222,111").apply { parentFile!!.mkdirs() }.writeText(
            """{"data":{"type":"list","children":[
                {"type":"card","properties":{"nid":111}},{"type":"card","properties":{"nid":222}}]}}""",
        )

        val row = repository.getProgress("continue/").subscribeOn(io).blockingGet()
        // The module file lists 111 before 222, yet the row comes back with 222 first, so the
        // order follows watch timestamps rather than the server's order.
        assertEquals(listOf(222, 111), row.children!!.map { it.properties!!.nId })
        // 222 was saved at position 250 of 1000, so its progress is 250 / 1000 × 100 = 25.0.
        assertEquals(25.0, row.children!![0].properties!!.progressPercentage!!, 0.0)
        // The second child, 111, carries its stored position 500 and its duration 1000 from the
        // database.
        assertEquals(500L, row.children!![1].properties!!.watchedPositionRecentlyWatched)
        assertEquals(1000L, row.children!![1].properties!!.duration)
    }

    @Test
    fun thePlayersSaveUseCaseStoresWherePlaybackStopped() {
        // Resolved from the container as a factory, so the use case is built with this test's
        // configuration and repository.
        val save = DataModule.INSTANCE.get().koin.get<SaveRecentlyWatchedUseCase>()
        save.execute(SaveRecentlyWatchedParams(false, "c1", 250L, 1000L, "444", 2)).subscribeOn(io).blockingAwait()

        // The entry is read back under "444", the value passed in the params, at position 250 of
        // 1000.
        val item = repository.getItem("444").subscribeOn(io).blockingGet()
        assertEquals(listOf(250L, 1000L), listOf(item.watchedPosition, item.duration))
        assertEquals(25.0, item.progress, 0.0)

        // saved: a jump of more than 20 s either way, or the first move from the last saved position
        assertTrue(save.shouldSave(false, "444", 60_000L, 85_000L, 0L))
        // Only a 1 s move, but it starts at 60,000, which equals the last saved position passed as
        // the final argument.
        assertTrue(save.shouldSave(false, "444", 60_000L, 61_000L, 60_000L))
        // not saved: a small move, live playback, a type the configuration does not allow
        assertFalse(save.shouldSave(false, "444", 70_000L, 75_000L, 60_000L))
        // The same 25 s jump as the first check is refused because the first argument marks the
        // playback as live.
        assertFalse(save.shouldSave(true, "444", 60_000L, 85_000L, 0L))
        // Again a 25 s jump, refused because "555" is not in the allowed set configured above.
        assertFalse(save.shouldSave(false, "555", 60_000L, 85_000L, 0L))
    }
}
