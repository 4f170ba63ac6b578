package com.dravetec.microapp.video_player.data

import com.dravetec.core.downloads.DownloadRepositoryImpl
import com.dravetec.microapp.video_player.PlayerKoinHost
import com.dravetec.microapp.video_player.data.repository.BrightcoveConcurrencyMonitoringRepository
import com.dravetec.microapp.video_player.di.VideoPlayerKoinContext
import com.dravetec.microapp.video_player.player.RemoveConcurrencyMonitoringSessionAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * Concurrency monitoring as the player's Koin gives it: heartbeats to the session service (the
 * setting player.concurrencyUrl points it at MockWebServer) while the video plays, and the session
 * removed when playback ends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class ConcurrencyMonitoringTest {
    private val server = MockWebServer()
    private var heartbeatAnswer = MockResponse().setBody("""{"sid":"s-1","heartbeat_interval":50}""")

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.method == "DELETE") MockResponse().setBody("\"\"") else heartbeatAnswer
        }
        server.start()
        System.setProperty("player.concurrencyUrl", server.url("/").toString())
        PlayerKoinHost.start(DownloadRepositoryImpl())
    }

    @After
    fun stop() {
        stopKoin()
        System.clearProperty("player.concurrencyUrl")
        server.shutdown()
    }

    private val repository: BrightcoveConcurrencyMonitoringRepository
        get() = VideoPlayerKoinContext.INSTANCE.get().koin.get()

    @Test
    fun heartbeatsAreSentWhilePlayingAndTheSessionIsRemovedAtTheEnd() {
        val repository = repository
        val playing = CoroutineScope(Dispatchers.IO).launch { repository.heartbeat("acc-1", "jwt-1", "v-pilot") }
        val first = server.takeRequest(5, TimeUnit.SECONDS)!!
        val second = server.takeRequest(5, TimeUnit.SECONDS)!!
        playing.cancel()
        runBlocking { RemoveConcurrencyMonitoringSessionAction(repository, "acc-1", "jwt-1")() }

        for (heartbeat in listOf(first, second)) {
            assertEquals("POST /api/v1/accounts/acc-1/sessions", "${heartbeat.method} ${heartbeat.path}")
            assertEquals("Bearer jwt-1", heartbeat.getHeader("Authorization"))
            assertEquals("""{"video":"v-pilot"}""", heartbeat.body.readUtf8())
        }
        var end = server.takeRequest(5, TimeUnit.SECONDS)!!
        while (end.method == "POST") end = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("DELETE /api/v1/accounts/acc-1/sessions", "${end.method} ${end.path}")
        assertEquals("Bearer jwt-1", end.getHeader("Authorization"))
    }

    @Test
    fun aSessionLimitBlocksPlaybackAndEndsTheHeartbeats() {
        heartbeatAnswer = MockResponse().setResponseCode(403)
            .setBody("""{"error":{"code":"TOO_MANY_ACTIVE_STREAMS","message":"Too many streams"}}""")

        val (blocked, message) = runBlocking { repository.checkIfPlaybackIsBlocked("acc-1", "jwt-1", "v-pilot") }
        assertTrue(blocked)
        assertTrue(message!!.isNotEmpty())

        // a refused heartbeat ends the loop, and with no session there is nothing to remove
        runBlocking { repository.heartbeat("acc-1", "jwt-1", "v-pilot") }
        runBlocking { repository.stop("acc-1", "jwt-1") }
        assertEquals(2, server.requestCount)
    }
}
