package com.dravetec.microapp.video_player.player

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.view.BaseVideoView
import com.dravetec.components.animatedButton.CountDownButton
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.downloads.DownloadRepositoryImpl
import com.dravetec.libraries.epg.di.EpgKoinHolder
import com.dravetec.libraries.epg.domain.usecase.GetProgramDataUseCase
import com.dravetec.microapp.video_player.DownloadedVideo
import com.dravetec.microapp.video_player.di.VideoPlayerKoinContext
import com.dravetec.microapp.video_player.player.components.up_next.UpNextControls
import com.dravetec.microapp.video_player.player.controls.live.LivestreamControls
import com.meltanix.mobile.FragmentRouter
import com.meltanix.mobile.MainActivity
import com.meltanix.mobile.MobileAppClass
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.AppHost
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/**
 * The player's jobs as the app opens it: the route "video-player" through MainActivity's router, on
 * the player's Koin as MobileAppClass starts it. Manifests and payloads from src/test/resources/playerjobs,
 * a stream of a 45 s tone (mu-law) and the TV guide written by the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class VideoPlayerJobsTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun nearTheEndTheNextVideoIsOfferedAndPlaysWhenTheCountdownEnds() {
        val activity = AppHost.launch()
        val player = openPlayer(activity, "video/finale")
        val upNext = find(player.requireView(), UpNextControls::class.java)!!
        assertEquals(View.GONE, upNext.visibility)

        // 35 s before the end (the manifest's upNextScheduleTimeInterval) the up next card shows, its countdown running
        playUntil { upNext.visibility == View.VISIBLE }
        assertTrue(videoView(player).currentPositionLong >= videoView(player).durationLong - 35_000)
        val watchNext = find(upNext, CountDownButton::class.java)!!
        assertTrue(AppHost.texts(upNext).toString(), AppHost.texts(watchNext).any { it.startsWith("Next episode") } && watchNext.remainingTime > 0)

        // untouched, the countdown (30 s) runs out before the video ends and the next video opens, its data going to the player
        playUntil { (AppHost.shown(activity) as? VideoPlayerComponent)?.takeIf { it !== player }?.view?.let { find(it, BaseVideoView::class.java)?.currentVideo } != null }
        val next = AppHost.shown(activity) as VideoPlayerComponent
        assertEquals("v-second", videoView(next).currentVideo.id)
        assertTrue((videoView(next).playback as ExoPlayerVideoDisplayComponent).exoPlayer.playWhenReady)
        assertTrue(AppHost.texts(next.requireView()).contains("S2 E1 - Second Wind"))

        // the next video took the first one's place: its close button goes back to the screen before the player
        next.requireView().findViewById<View>(com.dravetec.microapp.video_player.R.id.closeButton)!!.performClick()
        AppHost.idleUntil { AppHost.shown(activity) !is VideoPlayerComponent }
        assertTrue(AppHost.shown(activity) === activity.supportFragmentManager.findFragmentByTag("navigation"))
    }

    @Test
    fun aLiveStreamShowsTheLiveControlsAndTheProgrammeNowOnFromTheGuide() {
        val now = System.currentTimeMillis() / 1000
        File(AppHost.data, "epg/type").apply { mkdirs() }.resolve("program-guide.json").writeText(
            """{"data": {"type": "list_of_lists", "children": [
            {"type": "channel", "properties": {"channelMetaData": {"network": "AMC", "start_date": 0, "end_date": 0, "channel_id": 7}},
             "children": [${program("EP1", "Night Falls", now - 1800, now + 1800)}, ${program("EP2", "Day Breaks", now + 1800, now + 5400)}]}]}}""",
        )
        // the app syncs the guide once its configuration has loaded
        val activity = AppHost.launch()
        val onNow = { runBlocking { EpgKoinHolder.resolveGetChannelDetailsUseCase()(GetProgramDataUseCase.Params("AMC")).getOrNull() } }
        AppHost.idleUntil { onNow()?.programId == "EP1" }
        assertEquals("EP1", onNow()?.programId)

        val player = openPlayer(activity, "video/live")
        AppHost.idleUntil { find(player.requireView(), LivestreamControls::class.java)?.let { "The Watch" in AppHost.texts(it) } == true }
        val texts = AppHost.texts(find(player.requireView(), LivestreamControls::class.java)!!)
        assertTrue(texts.toString(), texts.containsAll(listOf("The Watch", "S1 E1 - Night Falls")))
    }

    @Test
    fun aDownloadedVideoPlaysFromItsLocalFile() {
        val activity = AppHost.launch()
        val file = File(AppHost.data, "stream/tone.wav")
        // the app's downloads, as the player's Koin holds them: the finale is downloaded
        VideoPlayerKoinContext.INSTANCE.get().koin.loadModules(
            listOf(module { single<DownloadRepository<*>> { DownloadedVideo("finale", file) } }),
            allowOverride = true,
        )

        val player = openPlayer(activity, "video/finale")
        AppHost.idleUntil { videoView(player).currentVideo != null }

        assertEquals(file.toURI().toString(), videoView(player).currentVideo.sourceCollections.values.single().sources.single().url)
        assertTrue((videoView(player).playback as ExoPlayerVideoDisplayComponent).exoPlayer.playWhenReady)
    }

    @Test
    fun aVideoThatNeedsSignInOpensTheSignInAndOneWhoseDataFailsShowsTheErrorNeitherPlays() {
        val activity = AppHost.launch()
        // signed out, and the video has no window for signed-out viewers: the TV-provider sign-in opens
        val premium = openPlayer(activity, "video/premium")
        AppHost.idleUntil { activity.supportFragmentManager.findFragmentByTag("auth") != null }
        assertTrue(AppHost.shown(activity) === activity.supportFragmentManager.findFragmentByTag("auth"))
        assertNull(find(premium.view ?: View(activity), BaseVideoView::class.java)?.currentVideo)

        // no manifest on the server: the error shows, and the player gets no video
        val missing = openPlayer(activity, "video/missing")
        AppHost.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(videoView(missing).currentVideo)
    }

    /** Runs the main looper with its clock, which the player's clock reads, until [done] holds (at most 40 s of the clock). */
    private fun playUntil(done: () -> Boolean) {
        repeat(400) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun openPlayer(activity: MainActivity, contentUrl: String) =
        AppHost.open(activity, FragmentRouter.Screen.VideoPlayerScreen.route, contentUrl) as VideoPlayerComponent

    private fun videoView(player: VideoPlayerComponent) = find(player.requireView(), BaseVideoView::class.java)!!

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun program(id: String, title: String, start: Long, end: Long) = """
        {"type": "program", "properties": {
          "programMetaData": {"tms_id": "$id", "network": "AMC", "start_date": $start, "end_date": $end, "channel_id": 7},
          "text": {"title": {"title": "$title"}, "showTitle": {"title": "The Watch"}, "seasonEpisodeNumber": {"title": "S1 E1"}}}}"""

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() {
            AppHost.serve("playerjobs")
            // mu-law, which no renderer plays here, so the playhead follows the player's clock
            val samples = 8_000 * 45
            val wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN).apply {
                put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray())
                putInt(16).putShort(7).putShort(1).putInt(8_000).putInt(8_000).putShort(1).putShort(8)
                put("data".toByteArray()).putInt(samples)
                repeat(samples) { put((Math.sin(it * 0.3) * 100).toInt().toByte()) }
            }
            File(AppHost.data, "stream").apply { mkdirs() }.resolve("tone.wav").writeBytes(wav.array())
        }
    }
}
