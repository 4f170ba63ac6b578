package com.dravetec.microapp.video_player.player.timeline

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.brightcove.player.view.BaseVideoView
import com.brightcove.ssai.tracking.BeaconSender
import com.dravetec.microapp.video_player.player.components.PlayerProgressBar
import com.dravetec.microapp.video_player.player.controls.ad.AdControls
import com.dravetec.microapp.video_player.player.controls.video.VideoControls
import com.meltanix.mobile.MobileAppClass
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testsupport.AppHost
import java.net.InetAddress
import java.time.Duration
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * Server-side ads through the player, as the route "video-player" opens it in the app: the playback
 * payload's source names a VMAP (src/test/resources/ads) of a pre-roll and a mid-roll (at 0:03 of
 * content) of two 2 s ads each, stitched into a 16 s HLS stream of 8 s of content. No decoder plays
 * the stream's audio here, so ExoPlayer plays it on the test's clock. The VAST's tracking URLs
 * ("http://BEACONS") point at [beacons]' server.
 */
internal object AdsPlayer {
    /** What the player shows at one moment of the stream, and what [playToEnd]'s probe read then. */
    data class Shown(val position: Long, val adControls: Boolean, val adTimer: List<String>, val time: List<String>, val probe: Any?, val beacons: Int)

    /** The paths of the tracking beacons received, in their order. */
    val beacons = ConcurrentLinkedQueue<String>()

    fun serve() {
        AppHost.serve("ads")
        val beaconServer = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().also { beacons += request.path!! }
            }
            start(InetAddress.getLoopbackAddress(), 0)
        }
        val vmap = AppHost.data.resolve("vmap/ads.xml")
        vmap.writeText(vmap.readText().replace("http://BEACONS", beaconServer.url("/").toString().trimEnd('/')))
        // 16 s of empty AAC frames in ADTS, 8 kHz mono (1024 samples a frame)
        val header = byteArrayOf(-1, 0xF1.toByte(), 0x6C, 0x40, 1, 0xFF.toByte(), 0xFC.toByte())
        AppHost.data.resolve("stream/stitched.aac").writeBytes((0..16 * 8000 / 1024).map { header + ByteArray(8) }.reduce(ByteArray::plus))
    }

    /**
     * Moves the stream on by 100 ms of the test's clock and lets the player's threads follow: the player's playback
     * thread plays up to that time, and the beacons that it leads to are received, before the next step, however
     * busy the machine is.
     */
    fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        for (playback in ShadowLooper.getAllLoopers().filter { it.thread.name == "ExoPlayer:Playback" }) {
            val caughtUp = CountDownLatch(1)
            if (Handler(playback).post(caughtUp::countDown)) caughtUp.await(10, TimeUnit.SECONDS)
        }
        shadowOf(Looper.getMainLooper()).idle()
        (BeaconSender::class.java.getDeclaredField("EXECUTOR").apply { isAccessible = true }.get(null) as ExecutorService).submit {}.get(10, TimeUnit.SECONDS)
        Thread.sleep(10)
    }

    fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /** Opens the video in the app and plays it to its end, noting what shows every 100 ms of the stream (and what [probe] reads on the player's root view then). */
    fun playToEnd(probe: (View) -> Any? = { null }): Pair<View, List<Shown>> {
        val root = AppHost.open(AppHost.launch(), "video-player", "video/ads").requireView()
        val videoView = find(root, BaseVideoView::class.java)!!
        var completed = false
        videoView.eventEmitter.on("completed") { completed = true }
        val shown = mutableListOf<Shown>()
        val end = System.currentTimeMillis() + 60_000
        while (!completed && System.currentTimeMillis() < end) {
            step()
            val videoControls = find(root, VideoControls::class.java) ?: continue
            val adControls = find(root, AdControls::class.java)!!
            shown += Shown(videoView.currentPositionLong, adControls.isShown, AppHost.texts(adControls), AppHost.texts(videoControls), probe(root), beacons.size)
        }
        assertTrue("the video did not end: ${shown.lastOrNull()}", completed)
        return root to shown
    }

    fun List<Shown>.during(range: LongRange) = filter { it.position in range }.also { assertTrue("nothing shown in $range", it.isNotEmpty()) }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class PlayerAdsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AdsPlayer.serve()
    }

    @Test
    fun theBreaksAreOnTheTimelineAndSeekBarTheirAdsShowTheAdControlsAndTimerAndContentResumesAfterAndTheirBeaconsAreSent() = with(AdsPlayer) {
        val (root, shown) = playToEnd()

        // the mid-roll's marker on the seek bar, at its place in the content (the pre-roll has none)
        val progressBar = find(find(root, VideoControls::class.java)!!, PlayerProgressBar::class.java)!!
        assertEquals(listOf(3000f), PlayerProgressBar::class.java.getDeclaredField("adMarkers").apply { isAccessible = true }.get(progressBar))
        // the ad controls during each break, and not during content
        for (ads in listOf(300L..3700L, 7300L..10700L)) assertTrue(shown.during(ads).toString(), shown.during(ads).all { it.adControls })
        for (content in listOf(4300L..6700L, 11300L..15700L)) assertTrue(shown.during(content).toString(), shown.during(content).none { it.adControls })
        // the ad timer counts down the break's time left
        val timer = Regex("\\d:\\d\\d")
        for (ads in listOf(0L..4000L, 7000L..11000L)) {
            val countdown = listOf("0:03", "0:02", "0:01")
            val counted = shown.during(ads).map { it.adTimer.singleOrNull(timer::matches) }.filter { it in countdown }
            assertEquals(shown.during(ads).toString(), countdown, counted.filterIndexed { i, text -> i == 0 || counted[i - 1] != text })
        }
        // the controls count the content's time only: 0:02 of its 0:08 at 6.5 s of the stream, 0:04 at 12.5 s
        assertTrue("00:02 / 00:08" in shown.during(6500L..6799L).first().time)
        assertTrue("00:04 / 00:08" in shown.during(12500L..12799L).first().time)
        // the tracking beacons, once each to the VAST's URLs (the ads start at 0, 2, 7 and 9 s of the stream):
        // impression and start as each ad starts, its quartiles every 0.5 s, complete at its end
        val events = listOf("impression" to 0, "start" to 0, "firstQuartile" to 500, "midpoint" to 1000, "thirdQuartile" to 1500, "complete" to 2000)
        val expected = listOf("pre-1" to 0L, "pre-2" to 2000L, "mid-1" to 7000L, "mid-2" to 9000L).flatMap { (ad, start) -> events.map { (event, at) -> "/$ad/$event" to start + at } }
        val sent = beacons.mapIndexed { i, path -> path to shown.first { it.beacons > i }.position }
        assertEquals(expected.map { it.first }, sent.map { it.first })
        // each is received by the first 400 ms of the stream after its time
        assertTrue(sent.toString(), expected.zip(sent).all { (at, got) -> got.second in at.second until at.second + 400 })
    }
}
