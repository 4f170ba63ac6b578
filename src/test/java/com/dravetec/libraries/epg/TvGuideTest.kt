/*
 * Tests the TV guide from the worker's fetch through to the stored data. A MockWebServer is named
 * as the guide server in a RemoteAppConfig held by the default Koin holder. After EpgKoinHolder
 * starts, EpgQueryApi is bound to GuideApi. RequestEpgDataWork runs directly with hand-built
 * WorkerParameters on a same-thread executor, and the stored guide is then read through the
 * library's use cases and core's EpgRepository. Programmes are timed around now, so the first one
 * is on air while the test runs.
 */
package com.dravetec.libraries.epg

import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.base_domain.model.config.Endpoints
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.di.DefaultKoinHolder
import com.dravetec.core.epg.EpgRepository
import com.dravetec.core.utils.DateFormatter
import com.dravetec.libraries.epg.data.source.remote.api.EpgApiService
import com.dravetec.libraries.epg.data.source.remote.api.EpgQueryApi
import com.dravetec.libraries.epg.data.sync.RequestEpgDataWork
import com.dravetec.libraries.epg.di.EpgKoinHolder
import com.dravetec.libraries.epg.di.EpgModule
import com.dravetec.libraries.epg.domain.usecase.GetChannelWithProgramsUseCase
import com.dravetec.libraries.epg.domain.usecase.GetNextProgramDataUseCase
import com.dravetec.libraries.epg.domain.usecase.GetProgramDataUseCase
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The TV guide: a day's channels and programmes come from the guide server into the database and are read back. */
@RunWith(RobolectricTestRunner::class)
class TvGuideTest {

    private val server = MockWebServer()
    /**
     * In seconds, like the programmes' start_date and end_date.
     */
    private val now = DateFormatter.currentTimeSeconds()
    /**
     * isLoaded starts true so the worker fetches; the second test sets it false to check the
     * worker gives up.
     */
    private val config = RemoteAppConfig(isLoaded = true)

    @Before
    fun startGuide() {
        server.start()
        // the app's configuration names the guide server
        config.endpoints = Endpoints(epgBaseUrl = server.url("/").toString())
        DefaultKoinHolder.INSTANCE.app = koinApplication { modules(module { single { config } }) }
        EpgKoinHolder.initKoin(RuntimeEnvironment.getApplication())
        // LiveChannelsApiClient's interceptors ask the signed-in session for headers: GuideApi asks
        // the same endpoint without them
        EpgModule.instance.get().koin.loadModules(listOf(module {
            // The lambda runs when EpgQueryApi is first resolved, and !! fails there if no
            // epgBaseUrl is set.
            single<EpgQueryApi> {
                GuideApi(
                    Retrofit.Builder().baseUrl(KoinServiceLocator.baseConfig.endpoints.epgBaseUrl!!)
                        .addConverterFactory(GsonConverterFactory.create()).build().create(EpgApiService::class.java),
                )
            }
        }))
    }

    @After
    fun stopServer() = server.shutdown()

    /** Runs the guide's sync worker for the given dates, as WorkManager would on the given attempt. */
    private fun syncGuide(startDate: String, endDate: String, attempt: Int = 0): ListenableWorker.Result {
        // Runs every task on the calling thread, so the worker's steps happen inside startWork().
        val executor = Executor { it.run() }
        // The input keys start_date and end_date carry the dates. attempt is passed as the run
        // attempt count, which decides when the worker stops retrying.
        val params = WorkerParameters(
            UUID.randomUUID(), workDataOf("start_date" to startDate, "end_date" to endDate), emptyList(),
            WorkerParameters.RuntimeExtras(), attempt, executor, WorkManagerTaskExecutor(executor),
            WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> error("the guide worker reports no progress") },
            ForegroundUpdater { _, _, _ -> error("the guide worker runs in the background") },
        )
        // get() blocks until the worker's result is ready.
        return RequestEpgDataWork(RuntimeEnvironment.getApplication(), params).startWork().get()
    }

    /**
     * tms_id comes back as programId and the three titles as programTitle, programShowTitle and
     * programSNumberENumber. The TTS placeholders %start-time% and %end-time% are filled with the
     * formatted start and end times.
     */
    private fun program(id: String, title: String, start: Long, end: Long) = """
        {"type": "program", "properties": {
          "programMetaData": {"tms_id": "$id", "network": "AMC", "start_date": $start, "end_date": $end, "channel_id": 7},
          "text": {"title": {"title": "$title"}, "showTitle": {"title": "The Show"}, "seasonEpisodeNumber": {"title": "S1 E1"}},
          "TTS": {"speechText": "$title from %start-time% to %end-time%"}}}"""

    /**
     * One channel, 7, on network AMC. EP1 runs from now - 1800 to now + 1800, and EP2 runs from
     * now + 1800 to now + 5400, so EP2 starts just as EP1 ends.
     */
    private fun guide() = """{"data": {"type": "list_of_lists", "children": [
        {"type": "channel", "properties": {"channelMetaData": {"network": "AMC", "start_date": 0, "end_date": 0, "channel_id": 7}},
         "children": [${program("EP1", "Pilot", now - 1800, now + 1800)}, ${program("EP2", "Second", now + 1800, now + 5400)}]}]}}"""

    @Test
    fun aDaysGuideIsStoredAndReadBackByChannel() = runBlocking {
        server.enqueue(MockResponse().setBody(guide()))

        // One sync stores the day's guide. The single request carries the dates as from and to on
        // /type/program-guide.
        assertEquals(ListenableWorker.Result.success(), syncGuide("2026-12-16", "2026-12-17"))
        val request = server.takeRequest()
        assertEquals("/type/program-guide", request.requestUrl!!.encodedPath)
        assertEquals("2026-12-16", request.requestUrl!!.queryParameter("from"))
        assertEquals("2026-12-17", request.requestUrl!!.queryParameter("to"))

        // the video player asks for what is on air now, then for what follows it
        val current = EpgKoinHolder.resolveGetChannelDetailsUseCase()(GetProgramDataUseCase.Params("AMC")).getOrThrow()!!
        assertEquals("EP1", current.programId)
        assertEquals("Pilot", current.programTitle)
        assertEquals("The Show", current.programShowTitle)
        assertEquals("S1 E1", current.programSNumberENumber)
        assertEquals("Pilot from ${current.formattedStartDate} to ${current.formattedEndDate}", current.ttsSpeechText)
        // The time asked for is EP1's end, now + 1800, which is EP2's start, so EP2 is the next
        // programme.
        val next = EpgKoinHolder.resolveGetNowNextUseCase()(GetNextProgramDataUseCase.Params("AMC", current.endDate!!)).getOrThrow()!!
        assertEquals("EP2", next.programId)

        // Built directly rather than resolved through EpgKoinHolder.
        val channel = GetChannelWithProgramsUseCase()(GetChannelWithProgramsUseCase.Params("AMC")).getOrThrow()
        // The channel_id 7 from the feed, read as a Long.
        assertEquals(7L, channel.channelId)
        assertEquals("AMC", channel.channelName)
        assertEquals(listOf("EP1", "EP2"), channel.programs!!.map { it.programId })

        // the live channel cards read the same guide through core's EpgRepository
        val cards = EpgModule.instance.get().koin.get<EpgRepository>()
        assertEquals("The Show", cards.getCurrentProgram("AMC")!!.title)
        // Two segments, one for each stored programme.
        assertEquals(2, cards.getSchedule("AMC")!!.segments.size)

        // the settings screen clears the stored guide
        assertTrue(EpgKoinHolder.resolveGetChannelsUseCase()().isSuccess)
        // After the clear, no programme is on air for AMC.
        assertNull(EpgKoinHolder.resolveGetChannelDetailsUseCase()(GetProgramDataUseCase.Params("AMC")).getOrThrow())
    }

    @Test
    fun aFailedFetchIsRetriedAndKeepsTheStoredGuide() = runBlocking {
        // Stores a guide first, so the later failures can be checked against it.
        server.enqueue(MockResponse().setBody(guide()))
        assertEquals(ListenableWorker.Result.success(), syncGuide("2026-12-16", "2026-12-17"))

        // a server error and an answer without data are retried, and neither empties the database
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("""{"data": null}"""))
        // The 500 answer gives retry.
        assertEquals(ListenableWorker.Result.retry(), syncGuide("2026-12-17", "2026-12-18"))
        // The answer with null data also gives retry.
        assertEquals(ListenableWorker.Result.retry(), syncGuide("2026-12-17", "2026-12-18"))
        // The programme stored first is still there after both failed syncs.
        assertEquals("EP1", EpgKoinHolder.resolveGetChannelDetailsUseCase()(GetProgramDataUseCase.Params("AMC")).getOrThrow()!!.programId)

        // after five retries, or before the app's configuration has loaded, the worker gives up
        // without asking the server
        assertEquals(ListenableWorker.Result.failure(), syncGuide("2026-12-17", "2026-12-18", attempt = 6))
        // With the configuration not loaded, the worker returns failure before sending a request.
        config.isLoaded = false
        assertEquals(ListenableWorker.Result.failure(), syncGuide("2026-12-17", "2026-12-18"))
        // Three requests in all: the first sync, the 500 and the null-data answer. The attempt-6
        // run and the not-loaded run sent none.
        assertEquals(3, server.requestCount)
    }
}
