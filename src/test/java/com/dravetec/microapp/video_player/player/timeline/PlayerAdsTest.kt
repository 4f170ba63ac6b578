package com.dravetec.microapp.video_player.player.timeline

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.brightcove.player.view.BaseVideoView
import com.dravetec.microapp.video_player.player.components.PlayerProgressBar
import com.dravetec.microapp.video_player.player.controls.ad.AdControls
import com.dravetec.microapp.video_player.player.controls.video.VideoControls
import com.meltanix.mobile.MobileAppClass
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
 * content) of two 2 s ads each, stitched into a 16 s HLS stream of 8 s of content. No decoder plays
 * the stream's audio here, so ExoPlayer plays it on the test's clock.
 */
internal object AdsPlayer {
    /** What the player shows at one moment of the stream, and what [playToEnd]'s probe read then. */
    data class Shown(val position: Long, val adControls: Boolean, val adTimer: List<String>, val time: List<String>, val probe: Any?)

    fun serve() {
        AppHost.serve("ads")
        // 16 s of empty AAC frames in ADTS, 8 kHz mono (1024 samples a frame)
        val header = byteArrayOf(-1, 0xF1.toByte(), 0x6C, 0x40, 1, 0xFF.toByte(), 0xFC.toByte())
        AppHost.data.resolve("stream/stitched.aac").writeBytes((0..16 * 8000 / 1024).map { header + ByteArray(8) }.reduce(ByteArray::plus))
    }

    fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /** Opens the video in the app and plays it to its end, noting what shows every 100 ms of the stream. */
    fun playToEnd(probe: () -> Any? = { null }): Pair<View, List<Shown>> {
        val root = AppHost.open(AppHost.launch(), "video-player", "video/ads").requireView()
        val videoView = find(root, BaseVideoView::class.java)!!
        var completed = false
        videoView.eventEmitter.on("completed") { completed = true }
        val shown = mutableListOf<Shown>()
        val end = System.currentTimeMillis() + 60_000
        while (!completed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            val videoControls = find(root, VideoControls::class.java) ?: continue
            val adControls = find(root, AdControls::class.java)!!
            shown += Shown(videoView.currentPositionLong, adControls.isShown, AppHost.texts(adControls), AppHost.texts(videoControls), probe())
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
    fun theBreaksAreOnTheTimelineAndSeekBarTheirAdsShowTheAdControlsAndTimerAndContentResumesAfter() = with(AdsPlayer) {
        val (root, shown) = playToEnd()

        // the mid-roll's marker on the seek bar, at its place in the content (the pre-roll has none)
        val progressBar = find(find(root, VideoControls::class.java)!!, PlayerProgressBar::class.java)!!
        assertEquals(listOf(3000f), PlayerProgressBar::class.java.getDeclaredField("adMarkers").apply { isAccessible = true }.get(progressBar))
        // the ad controls during each break, and not during content
        for (ads in listOf(300L..3700L, 7300L..10700L)) assertTrue(shown.during(ads).toString(), shown.during(ads).all { it.adControls })
        for (content in listOf(4300L..6700L, 11300L..15700L)) assertTrue(shown.during(content).toString(), shown.during(content).none { it.adControls })
        // the ad timer counts down the break's time left
        val timer = Regex("\\d:\\d\\d")
        assertEquals(listOf("0:03", "0:01"), listOf(1000L, 3000L).map { shown.during(it..it + 99).first().adTimer.single(timer::matches) })
        // the controls count the content's time only: 0:02 of its 0:08 at 6.5 s of the stream, 0:04 at 12.5 s
        assertTrue("00:02 / 00:08" in shown.during(6500L..6599L).single().time)
        assertTrue("00:04 / 00:08" in shown.during(12500L..12599L).single().time)
    }
}
