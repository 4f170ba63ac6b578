package com.brightcove.ssai

import android.os.Looper
import com.brightcove.player.display.VideoDisplayComponent
import com.brightcove.player.event.Event
import com.brightcove.player.model.DeliveryType
import com.brightcove.player.model.Video
import com.brightcove.player.view.BaseVideoView
import java.io.File
import java.nio.file.Files
import java.time.Duration
import localserver.LocalServer
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The SSAI plug-in on the player's video view, as the player sets it up, on VMAP documents from the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class SsaiPluginTest {

    private val files = Files.createTempDirectory("ssai").toFile()
    private val server = LocalServer(files).start()
    private val beacons = MockWebServer().apply { start() }
    private val playhead = PositionDisplay()
    private val context = RuntimeEnvironment.getApplication()
    private val videoView = object : BaseVideoView(context) {
        override fun getVideoDisplay(): VideoDisplayComponent = playhead
    }
    private val events = mutableListOf<Event>()

    @After
    fun tearDown() {
        server.stop()
        beacons.shutdown()
    }

    /** A display whose playhead the test moves, as the stream would. */
    class PositionDisplay : VideoDisplayComponent() {
        var position = 0L
        override fun getPlayerCurrentPosition() = position
        override fun isPlaying() = true
        override fun destroyPlayer() {}
    }

    private fun serve(resource: String) {
        val text = javaClass.getResource("/ssai/$resource")!!.readText()
            .replace("{beacons}", beacons.url("/").toString().trimEnd('/'))
            .replace("{content}", server.baseUrl.trimEnd('/'))
        File(files, resource).writeText(text)
    }

    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; events: ${types()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun types() = events.map { it.type }

    private fun startPlugin(document: String): SSAIComponent {
        serve(document)
        listOf("adDataReady", "setMarkers", "adBreakStarted", "adBreakCompleted", "adStarted", "adCompleted",
            "startAdBreak", "endAdBreak", "seekTo", "error", "sendImpression", "sendTrackingBeacon")
            .forEach { type -> videoView.eventEmitter.on(type) { events += it } }
        val plugin = SSAIComponent(context, videoView)
        val video = Video.createVideo(server.baseUrl + "content.m3u8", DeliveryType.HLS)
        video.properties["duration"] = 120000
        video.sourceCollections[DeliveryType.HLS]!!.sources.first().properties["vmap"] = server.baseUrl + document
        plugin.processVideo(video)
        idleUntil("adDataReady") { "adDataReady" in types() || "error" in types() }
        return plugin
    }

    private fun playTo(position: Long) {
        playhead.position = position
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
    }

    @Test
    fun explore() {
        startPlugin("vod.xml")
        videoView.eventEmitter.emit("didPlay")
        shadowOf(Looper.getMainLooper()).idle()
        for (p in 1000L..170000L step 1000L) playTo(p)
        println("EVENTS " + events.joinToString("\n") { it.type + " " + it.properties.filterKeys { k -> k !in setOf("vmapResponse") } })
    }
}
