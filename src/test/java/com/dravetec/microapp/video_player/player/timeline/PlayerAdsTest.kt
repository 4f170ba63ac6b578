package com.dravetec.microapp.video_player.player.timeline

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.brightcove.player.view.BaseVideoView
import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.StreamingAnalytics
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.microapp.video_player.player.components.PlayerProgressBar
import com.dravetec.microapp.video_player.player.controls.ad.AdControls
import com.dravetec.microapp.video_player.player.controls.video.VideoControls
import com.dravetec.video_analytics.comscore.ComscoreTracker
import com.dravetec.video_analytics.nielsen.sdk.NielsenAdTracker
import com.dravetec.video_analytics.pal.sdk.PalNonceSdk
import com.google.ads.interactivemedia.pal.NonceManager
import com.meltanix.mobile.MobileAppClass
import com.nielsen.app.sdk.AppSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppHost
import java.time.Duration

/**
 * Server-side ads through the player, as the route "video-player" opens it in the app: the playback
 * payload's source names a VMAP (src/test/resources/ads) of a pre-roll and a mid-roll (at 0:03 of
 * content) of two 2 s ads each, stitched into a 14 s HLS stream of 6 s of content. The stream's
 * audio has no decoder here, so ExoPlayer plays it on the test's clock.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class PlayerAdsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() {
            AppHost.serve("ads")
            AppHost.data.resolve("stream/stitched.aac").writeBytes(adts(14))
        }

        /** [seconds] of empty AAC frames in ADTS, 8 kHz mono: 1024 samples a frame. */
        private fun adts(seconds: Int): ByteArray {
            val length = 15
            val frame = byteArrayOf(-1, 0xF1.toByte(), 0x6C, 0x40, (length shr 3).toByte(), ((length and 7) shl 5 or 0x1F).toByte(), 0xFC.toByte())
            return (0..seconds * 8000 / 1024).map { frame + ByteArray(length - frame.size) }.reduce(ByteArray::plus)
        }
    }

    /** What the player shows at one moment of the stream. */
    private data class Shown(val position: Long, val adControls: Boolean, val adTimer: List<String>, val time: List<String>, val probe: Any?)

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /** Opens the video in the app and plays it to its end, noting what shows (and [probe]) every 100 ms of the stream. */
    private fun playToEnd(probe: () -> Any? = { null }): Pair<View, List<Shown>> {
        val activity = AppHost.launch()
        val root = AppHost.open(activity, "video-player", "video/ads").requireView()
        val videoView = find(root, BaseVideoView::class.java)!!
        var completed = false
        videoView.eventEmitter.on("completed") { completed = true }
        listOf("adDataReady", "setMarkers", "didPlay", "play", "pause", "didPause", "bufferingCompleted", "error", "seekTo", "didSeekTo", "didSetSource", "setSource", "adBreakStarted", "adStarted", "adProgress", "adBreakCompleted", "readyToPlay")
            .forEach { t -> videoView.eventEmitter.on(t) { println("EVENT $t ${it.properties.filterKeys { k -> k != "video" && k != "vmapResponse" && k != "source" }}") } }
        val shown = mutableListOf<Shown>()
        val end = System.currentTimeMillis() + 40_000
        while (!completed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            (videoView.playback as? com.brightcove.player.display.ExoPlayerVideoDisplayComponent)?.exoPlayer?.let { println("EXO ${it.playbackState} ${it.playWhenReady} ${it.isPlaying} ${it.currentPosition} ${it.duration} ${it.playerError}") }
            val videoControls = find(root, VideoControls::class.java) ?: continue
            val adControls = find(root, AdControls::class.java)!!
            shown += Shown(videoView.currentPositionLong, adControls.isShown, AppHost.texts(adControls), AppHost.texts(videoControls), probe())
        }
        shown.forEach(::println) // DEBUG
        assertTrue("the video did not end: ${shown.lastOrNull()}", completed)
        return root to shown
    }

    @Test
    fun theBreaksOfTheVmapAreOnTheTimelineAndSeekBarTheirAdsShowTheAdControlsAndContentResumesAfter() {
        val (root, shown) = playToEnd()

        // the mid-roll's marker on the seek bar, at its place in the content (the pre-roll has none)
        val progressBar = find(find(root, VideoControls::class.java)!!, PlayerProgressBar::class.java)!!
        assertEquals(listOf(3000f), PlayerProgressBar::class.java.getDeclaredField("adMarkers").apply { isAccessible = true }.get(progressBar))
        // the ad controls with the break's time left during each break, and not during content
        fun during(range: LongRange) = shown.filter { it.position in range }.also { assertTrue("nothing shown in $range", it.isNotEmpty()) }
        for (ads in listOf(300L..3700L, 7300L..10700L)) {
            assertTrue(during(ads).toString(), during(ads).all { it.adControls })
        }
        assertEquals(listOf("0:03"), during(1000L..1000L + 99).first().adTimer.filter { it.matches(Regex("\\d:\\d\\d")) })
        for (content in listOf(4300L..6700L, 11300L..13700L)) {
            assertTrue(during(content).toString(), during(content).none { it.adControls })
        }
        // the controls count content time only: 0:02 at 6 s of the stream, 0:04 at 12 s
        assertTrue(during(6000L..6099L).toString(), during(6000L..6099L).single().time.any { it.startsWith("00:02 /") })
        assertTrue(during(12000L..12099L).toString(), during(12000L..12099L).single().time.any { it.startsWith("00:04 /") })
    }
}
