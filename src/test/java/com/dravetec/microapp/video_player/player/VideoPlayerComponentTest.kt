package com.dravetec.microapp.video_player.player

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.view.BaseVideoView
import com.dravetec.casting.NoOpCastingManager
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.ads.NoOpAdsPlaybackListener
import com.dravetec.core.downloads.DownloadRepositoryImpl
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.microapp.ScreensHost
import com.dravetec.microapp.video_player.aps.APSKeys
import com.dravetec.microapp.video_player.AmcnVideoPlayer
import com.dravetec.microapp.video_player.aps.PlusApsManager
import com.dravetec.microapp.video_player.model.ScreenProtection
import com.dravetec.microapp.video_player.player.ui.amc_plus.AmcPlusVideoPlayerUi
import com.dravetec.watchnext.WatchNextEventHandler
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The player as the route "video-player" builds it, on the player's Koin as AmcnVideoPlayer.setupOnce starts it: the video's manifest and playback payload from
 * the local server (src/test/resources/playercore, the payload and its stream, a tone of a few
 * seconds, written by the test with the server's address), handed to the stand-in's ExoPlayer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class VideoPlayerComponentTest {

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun theRouteLoadsTheVideoHandsItsStreamToThePlayerAndShowsItsTitle() {
        val activity = openRoute("video/pilot")
        val root = activity.findViewById<View>(android.R.id.content)!!
        val videoView = find(root, BaseVideoView::class.java)!!
        ScreensHost.idleUntil { videoView.currentVideo != null }

        // the player got the stream of the playback payload and was told to play it
        assertTrue(videoView.currentVideo.sourceCollections.values.single().sources.single().url.endsWith("stream/pilot.wav"))
        assertTrue((videoView.playback as ExoPlayerVideoDisplayComponent).exoPlayer.playWhenReady)
        // the title and metadata show in the controls
        assertTrue(allTexts(root).containsAll(listOf("The Night Shift: S1 E1", "Pilot")))
    }

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun allTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The app's start, the player's own Koin as AmcnVideoPlayer.setupOnce builds it, then the route. */
    private fun openRoute(contentUrl: String): FragmentActivity {
        ScreensHost.start("playercore")
        writeStream(KoinServiceLocator.baseConfig.endpoints.baseUrl!!)
        startPlayerKoin()
        return ScreensHost.host(VideoPlayerComponent.newInstance(ScreenNavigation("video-player", contentUrl)))
    }

    /** A 10 s tone as 8 kHz 16-bit PCM WAV, and the playback payload that names it. */
    private fun writeStream(baseUrl: String) {
        val folder = File(javaClass.getResource("/playercore/unauth")!!.toURI()).parentFile
        val samples = 8_000 * 10
        val wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
            putInt(16).putShort(1).putShort(1).putInt(8_000).putInt(16_000).putShort(2).putShort(16)
            put("data".toByteArray()).putInt(samples * 2)
            repeat(samples) { putShort((Math.sin(it * 0.3) * 8_000).toInt().toShort()) }
        }
        File(folder, "stream").apply { mkdirs() }.resolve("pilot.wav").writeBytes(wav.array())
        File(folder, "playback-id/api/v1").apply { mkdirs() }.resolve("pilot.json").writeText(
            """{"status":200,"success":true,"data":{"playbackJsonData":{"id":"v-pilot","account_id":"acc-1","name":"Pilot",""" +
                """"duration":10000,"sources":[{"src":"${baseUrl.trimEnd('/')}/stream/pilot.wav"}]},"adTag":{}}}"""
        )
    }

    /** What the app hands the player: its styles, UI, casting, watch-next, ads, downloads and APS. */
    private fun startPlayerKoin() {
        AmcnVideoPlayer::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        AmcnVideoPlayer.setupOnce(
            ScreensHost.styles, ScreenProtection(enabled = false), RuntimeEnvironment.getApplication(),
            AmcPlusVideoPlayerUi(ScreensHost.styles), NoOpCastingManager(), WatchNextEventHandler(), NoOpAdsPlaybackListener(),
            DownloadRepositoryImpl(), PlusApsManager(APSKeys()),
        )
    }
}
