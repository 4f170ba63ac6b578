/*
 * Drives the server-side ad insertion component on a Robolectric video view whose display is
 * replaced, so the test sets the playhead by hand. Each test writes a VMAP document from the test
 * resources into a temporary folder served by a local server. Placeholders in the document are
 * swapped for the beacon and content servers' addresses before the component reads it. The player
 * events the component emits are recorded. Playback is simulated by moving the position in 1000 ms
 * steps and advancing the main looper 25 ms after each step, so timed main-thread work can see
 * every position.
 */
package com.brightcove.ssai

import android.app.Activity
import android.os.Looper
import com.brightcove.player.display.VideoDisplayComponent
import com.brightcove.player.event.Event
import com.brightcove.player.model.DeliveryType
import com.brightcove.player.model.Video
import com.brightcove.player.view.BaseVideoView
import java.io.File
import java.net.InetAddress
import java.nio.file.Files
import java.time.Duration
import localserver.LocalServer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import android.widget.FrameLayout
import android.widget.TextView
import com.brightcove.player.metadata.TextInformationFrame
import com.brightcove.ssai.ad.AdUnit
import com.brightcove.ssai.timeline.Timeline
import com.brightcove.ssai.ui.SkipAdButton
import com.meltanix.amcfullepisodes.R
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParserException

/** The SSAI plug-in on the player's video view, as the player sets it up, on VMAP documents from the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class SsaiPluginTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own temporary folder and
     * its own local server.
     */
    private val files = Files.createTempDirectory("ssai").toFile()
    private val server = LocalServer(files).start()
    /**
     * The beacon server answers every request with a default empty response and binds to a free
     * loopback port (port 0). The test reads what reached it with takeRequest.
     */
    private val beacons = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse()
        }
        start(InetAddress.getLoopbackAddress(), 0)
    }
    /**
     * The video view takes both its display and its playing state from playhead, so setting
     * playhead.position is how the test plays the video.
     */
    private val playhead = PositionDisplay()
    private val context = RuntimeEnvironment.getApplication()
    private val videoView = object : BaseVideoView(context) {
        override fun getVideoDisplay(): VideoDisplayComponent = playhead
        override fun isPlaying() = playhead.isPlaying
    }
    private val events = mutableListOf<Event>()

    /**
     * Both servers are stopped after each test because each test instance starts its own pair.
     */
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
        fun frames() = textInformationFrameListener
    }

    /**
     * {beacons} is replaced with the beacon server's address and {content} with the content base
     * URL minus its trailing slash, then edit may change the text further. The file keeps the
     * resource's name, so the served path matches the name passed in.
     */
    private fun serve(resource: String, edit: (String) -> String = { it }) {
        val text = javaClass.getResource("/ssai/$resource")!!.readText()
            .replace("{beacons}", "http://127.0.0.1:${beacons.port}")
            .replace("{content}", server.baseUrl.trimEnd('/'))
        File(files, resource).writeText(edit(text))
    }

    /**
     * Runs main-looper work and sleeps 5 ms in a loop until the condition holds. It fails after
     * 5000 ms of wall-clock time, listing the event types seen so far. The sleep gives work on
     * other threads, such as network reads, time to progress.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; events: ${types()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun types() = events.map { it.type }

    private fun startPlugin(document: String, edit: (String) -> String = { it }): SSAIComponent {
        serve(document, edit)
        // The listeners are registered before the component is created, so no event it emits while
        // reading the document is missed.
        listOf("adDataReady", "setMarkers", "adBreakStarted", "adBreakCompleted", "adStarted", "adCompleted",
            "startAdBreak", "endAdBreak", "seekTo", "error", "sendImpression", "sendTrackingBeacon")
            .forEach { type -> videoView.eventEmitter.on(type) { events += it } }
        val plugin = SSAIComponent(context, videoView)
        val video = Video.createVideo(server.baseUrl + "content.m3u8", DeliveryType.HLS)
        video.properties["duration"] = 120000
        video.sourceCollections[DeliveryType.HLS]!!.sources.first().properties["vmap"] = server.baseUrl + document
        plugin.processVideo(video)
        // The wait also ends on an error event, so a document that cannot be parsed returns at
        // once and the test can check the error itself.
        idleUntil("adDataReady") { "adDataReady" in types() || "error" in types() }
        return plugin
    }

    private fun playTo(position: Long) {
        playhead.position = position
        // idleFor advances the main looper's clock by 25 ms and runs whatever falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
    }

    private fun play(from: Long, to: Long) {
        // The range covers from to to in steps of 1000: play(1000, 3000) visits 1000, 2000 and
        // 3000.
        for (position in from..to step 1000L) playTo(position)
    }

    private fun seek(position: Long) {
        videoView.seekTo(position)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Lists the target of each seekTo event in the order the events were emitted.
     */
    private fun seekTargets() = events.filter { it.type == "seekTo" }.map { it.getLongProperty("seekPositionLong") }

    /**
     * Labels each ad event as type@stitchedPosition, skipping adDataReady, which also starts with
     * "ad".
     */
    private fun adEvents() = events.filter { it.type.startsWith("ad") && it.type != "adDataReady" }
        .map { it.type + "@" + it.getLongProperty("stitchedPosition") }

    /**
     * Always reads the first adDataReady event's Timeline. The live test reads it again after each
     * frame and expects it to list the new breaks.
     */
    private fun timeline() = events.first { it.type == "adDataReady" }.properties["vmapTimeline"] as Timeline

    @Test
    fun vodBreaksAreOnTheTimelineAndMarkedAndPlayBeforeContentResumes() {
        startPlugin("vod.xml")
        // There are two breaks of 20000 each, at 0 and 80000 on the stitched timeline. The single
        // marker is at 60000, which is 80000 minus the 20000 of preroll before the midroll.
        assertEquals(listOf(0L to 20000L, 80000L to 100000L), timeline().ads.map { it.startTime to it.endTime })
        assertEquals(listOf(60000), events.first { it.type == "setMarkers" }.properties["markerList"])

        // didPlay is emitted by hand because no real playback runs in the test.
        videoView.eventEmitter.emit("didPlay")
        play(1000, 130000)

        // Each break holds two ads of 10000. The preroll's ads complete at 10000 and 20000 and the
        // midroll's at 90000 and 100000, while each break's completed event carries the break's
        // start position.
        assertEquals(
            listOf("adBreakStarted@0", "adStarted@0", "adCompleted@10000", "adStarted@10000", "adCompleted@20000",
                "adBreakCompleted@0", "adBreakStarted@80000", "adStarted@80000", "adCompleted@90000",
                "adStarted@90000", "adCompleted@100000", "adBreakCompleted@80000"),
            adEvents(),
        )
    }

    @Test
    fun trackingBeaconsGoOnceEachAtTheirTimesToTheUrlsOfTheVast() {
        startPlugin("vod.xml")
        videoView.eventEmitter.emit("didPlay")
        val sent = mutableListOf<String>()
        // Moves every request the beacon server has received into sent, taking them with 10 ms
        // timeouts until none is left. This repeats, idling the looper, until at least count have
        // arrived.
        fun drain(count: Int) = idleUntil("$count beacons") {
            generateSequence { beacons.takeRequest(10, TimeUnit.MILLISECONDS) }.forEach { sent += it.path!! }
            sent.size >= count
        }
        play(1000, 3000)
        // At 3000 into the first 10000 ms ad, impression, start and firstQuartile (due at 2500)
        // have gone, in that order, but midpoint (due at 5000) has not.
        drain(3)
        assertEquals(listOf("/pre-1/impression", "/pre-1/start", "/pre-1/firstQuartile"), sent)
        play(4000, 20000)
        drain(12)
        // A 300 ms wait that receives nothing shows that no beacon went out beyond the 12
        // expected.
        assertNull(beacons.takeRequest(300, TimeUnit.MILLISECONDS))
        val perAd = listOf("impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete")
        // Six beacons for each of the preroll's two ads make the 12, and they must arrive in this
        // exact order.
        assertEquals(perAd.map { "/pre-1/$it" } + perAd.map { "/pre-2/$it" }, sent)
    }

    @Test
    fun seekPastAnUnwatchedBreakPlaysItFirstThenGoesOnToTheTarget() {
        startPlugin("vod.xml")
        videoView.eventEmitter.emit("didPlay")
        play(1000, 30000)
        // Seeking to 140000 jumps over the unwatched midroll at 80000, so the component seeks back
        // to the break first. After the break, the next target is 160000, which is 140000 plus the
        // midroll's 20000.
        seek(140000)
        assertEquals(listOf(140000L, 80000L), seekTargets())
        play(80000, 101000)
        assertEquals(listOf(140000L, 80000L, 160000L), seekTargets())
        // The break completes once, so going on to the target does not replay it.
        assertEquals(1, adEvents().count { it == "adBreakCompleted@80000" })
    }

    @Test
    fun aBreakOfACombinedTypeIsStillOnTheTimeline() {
        // The edit rewrites the midroll's break type to a comma list, and the expected timeline is
        // the same as for the plain document.
        startPlugin("vod.xml") { it.replace("\"linear\" breakId=\"midroll\"", "\"linear,nonlinear\" breakId=\"midroll\"") }
        assertEquals(listOf(0L to 20000L, 80000L to 100000L), timeline().ads.map { it.startTime to it.endTime })
    }

    @Test
    fun aSkippableAdOffersSkipAfterItsOffsetAndSkippingGoesOnWithContent() {
        val plugin = startPlugin("vod.xml")
        videoView.eventEmitter.emit("didPlay")
        play(1000, 12000)
        // A bare FrameLayout holding a TextView with the countdown id is all SkipAdButton is given
        // to find its label.
        val root = FrameLayout(context).apply { addView(TextView(context).apply { id = R.id.skip_ad_countdown }) }
        val label = root.findViewById<TextView>(R.id.skip_ad_countdown)!!
        val button = SkipAdButton(root, videoView.eventEmitter)
        // At 12000, the playhead is 2000 into pre-2, the preroll's second ad, which runs from
        // 10000 to 20000.
        val ad = plugin.timeline.currentAdMetadata!!
        assertEquals("pre-2", ad.id)

        // The countdown takes the stitched position. At 12000 it shows 3 seconds left and at 15000
        // it offers the skip, which fits an offset 5000 into the ad.
        button.updateCountdown(ad, 12000)
        assertEquals("Skip in 3 seconds", label.text.toString())
        button.updateCountdown(ad, 15000)
        assertEquals("Skip Ad", label.text.toString())
        // The click goes to the label view. The seek that follows lands on 20000, the end of pre-2
        // and of the preroll break.
        label.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(20000L, seekTargets().last())
        play(21000, 40000)
        // Even after a skip, the ad and its break still complete, at 20000 and at the break start
        // 0.
        assertEquals(listOf("adCompleted@20000", "adBreakCompleted@0"), adEvents().takeLast(2))
    }

    @Test
    fun theLiveTimelineTakesTheAdPodsAsTheyCome() {
        val frame = javaClass.getResource("/ssai/live-frame.xml")!!.readText()
        listOf("adDataReady", "error").forEach { type -> videoView.eventEmitter.on(type) { events += it } }
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(videoView)
        val plugin = SSAIComponent(context, videoView)
        plugin.processVideo(Video.createVideo(server.baseUrl + "live_ssai1.m3u8", DeliveryType.HLS))
        idleUntil("adDataReady") { "adDataReady" in types() || "error" in types() }
        // The live stream gets a DYNAMIC timeline, and each frame below adds one break to it.
        assertEquals(Timeline.TimelineType.DYNAMIC, timeline().type)

        // Each TXXX frame carries the live-frame XML with {n} filled in, plus the position at
        // which it arrives, and the break starts there. A frame at 50000 gives a break from 50000
        // to 60000, and one at 120000 gives 120000 to 130000, so each pod lasts 10000.
        playhead.frames().onTextInformationFrame(TextInformationFrame("TXXX", "", frame.replace("{n}", "1")), 50000)
        assertEquals(listOf(50000L to 60000L), timeline().ads.map { it.startTime to it.endTime })
        playhead.frames().onTextInformationFrame(TextInformationFrame("TXXX", "", frame.replace("{n}", "2")), 120000)
        assertEquals(listOf(50000L to 60000L, 120000L to 130000L), timeline().ads.map { it.startTime to it.endTime })
        // The newest break's first ad has the id live-2, taken from the second frame's text.
        assertEquals("live-2", (timeline().ads.last().getPods().first().getAds().first() as AdUnit<*>).id)
    }

    @Test
    fun aVmapThatCannotBeReadIsReportedAndNoAdDataIsSet() {
        startPlugin("broken.xml")
        // The error event carries the parse exception under its "error" property, and adDataReady
        // never follows it.
        assertTrue(events.any { it.type == "error" && it.properties["error"] is XmlPullParserException })
        assertFalse("adDataReady" in types())
    }
}
