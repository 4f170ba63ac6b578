/*
 * Checks catalog sync end to end. A local HTTP server serves a JSON feed from a temporary folder,
 * the sync repository downloads it, and rows are read back from the Room catalog table through its
 * search query. A feed is stored when its modified date is newer than the one saved in
 * preferences, and it replaces the earlier rows; otherwise it is skipped. Koin is started with the
 * server's base URL, and DataModule gets a graph wiring config, database, preferences, remote
 * source and sync repository. tearDown stops the server and both Koin setups.
 */
package com.dravetec.data.repository

import android.content.Context
import com.dravetec.core.base_domain.model.config.Endpoints
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.data.CatalogRepositoryProvider
import com.dravetec.data.RemoteSourceProvider
import com.dravetec.data.db.AppDatabase
import com.dravetec.data.db.catalog.CatalogDao
import com.dravetec.data.di.DataModule
import com.dravetec.data.remote.CatalogSource
import com.dravetec.domain.repository.SyncRepository
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.configs.data.repository.PreferencesRepositoryImpl
import java.io.File
import java.nio.file.Files
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.startKoinWithBaseUrl

@RunWith(RobolectricTestRunner::class)
class CatalogRepositoryTest {

    private val files = Files.createTempDirectory("catalog").toFile()
    /**
     * The server starts as soon as the test instance is built and serves whatever is under files.
     */
    private val server = LocalServer(files).start()

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
        DataModule.INSTANCE.app = null
    }

    /**
     * Writes a one-movie feed to the path that catalogUrl points at, replacing any earlier feed.
     * The name is also used in the movie's url, description and image.
     */
    private fun serveFeed(dateModified: String, name: String, startDate: String = "2019-05-01") = File(files, "feeds/catalog.json").apply { parentFile!!.mkdirs() }
        .writeText(
            """{"dateModified":"$dateModified","dataFeedElement":[{"@type":"Movie","name":"$name",
              "url":"https://example.test/movies/$name-slug","description":"About $name","duration":"PT1H30M00S",
              "image":{"contentUrl":"https://example.test/$name.jpg"},"releasedEvent":{"startDate":"$startDate"}}]}""",
        )

    /**
     * The row that the catalog search finds for the name, as (name, type, url segment, image, year), or null.
     * Room refuses the main thread, which is the test's thread under Robolectric.
     */
    private fun CatalogDao.find(name: String): List<Any?>? {
        var row: List<Any?>? = null
        // The query runs on a new thread, and join waits for it, so row is read only after the
        // cursor has been closed.
        thread {
            searchByText(name).use { cursor ->
                if (cursor.moveToFirst()) {
                    // Four string columns followed by the integer year make the five-element row.
                    // Only the first match is read.
                    row = listOf("suggest_text_1", "suggest_content_type", "suggest_intent_data_id", "suggest_result_card_image")
                        .map { cursor.getString(cursor.getColumnIndexOrThrow(it)) } +
                        cursor.getInt(cursor.getColumnIndexOrThrow("suggest_production_year"))
                }
            }
        }.join()
        return row
    }

    @Test
    fun syncStoresTheFeedReplacesItWhenNewerAndSkipsAnOlderOne() {
        startKoinWithBaseUrl(server.baseUrl)
        DataModule.INSTANCE.app = koinApplication {
            modules(module {
                single<Context> { RuntimeEnvironment.getApplication() }
                single { RemoteAppConfig(endpoints = Endpoints(baseUrl = server.baseUrl, catalogUrl = "feeds/catalog.json")) }
                single<CatalogDao> { AppDatabase.getInstance(get()).catalogDao() }
                single<PreferencesRepository> { PreferencesRepositoryImpl(get()) }
                single<CatalogSource> { RemoteSourceProvider(this, it) }
                // This is a factory, so each get builds a new sync repository, while the database,
                // preferences and source are shared singles.
                factory<SyncRepository> { CatalogRepositoryProvider(this, it) }
            })
        }
        val koin = DataModule.INSTANCE.get().koin
        val dao = koin.get<CatalogDao>()

        serveFeed("2024-05-01T10:00:00.000Z", "Alpha")
        koin.get<SyncRepository>().sync().blockingAwait()
        // The url segment is the last part of the movie url's path, and the year is taken from the
        // start of the release date.
        assertEquals(listOf("Alpha", "Movie", "Alpha-slug", "https://example.test/Alpha.jpg", 2019), dao.find("Alpha"))

        // a newer feed replaces the stored rows
        serveFeed("2024-06-01T10:00:00.000Z", "Beta")
        koin.get<SyncRepository>().sync().blockingAwait()
        // After the newer feed, the old row is gone instead of sitting next to the new one.
        assertEquals(null, dao.find("Alpha"))
        assertEquals("Beta", dao.find("Beta")!![0])

        // a feed no newer than the stored date is skipped (the date is stored in the background)
        runBlocking { koin.get<PreferencesRepository>().getValueFlow("catalog_last_modified_date", 0L).first { (it ?: 0L) > 1717000000000L } }
        serveFeed("2024-05-15T10:00:00.000Z", "Gamma")
        koin.get<SyncRepository>().sync().blockingAwait()
        // The older feed's movie never reaches the table, and the row already stored stays.
        assertEquals(null, dao.find("Gamma"))
        assertEquals("Beta", dao.find("Beta")!![0])

        // a release date too short to hold a year leaves the year out, not the whole feed
        serveFeed("2024-07-01T10:00:00.000Z", "Delta", startDate = "TBA")
        koin.get<SyncRepository>().sync().blockingAwait()
        // The movie is still stored even though its start value holds no year.
        assertEquals("Delta", dao.find("Delta")!![0])
    }
}
