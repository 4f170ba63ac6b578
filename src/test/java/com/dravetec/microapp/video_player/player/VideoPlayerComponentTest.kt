package com.dravetec.microapp.video_player.player

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.view.BaseVideoView
import com.meltanix.mobile.FragmentRouter
import com.meltanix.mobile.MainActivity
import com.meltanix.mobile.MobileAppClass
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.AppHost
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The player as the app opens it: the route "video-player" through MainActivity's router, on the
 * player's Koin as MobileAppClass starts it. The video's manifest and playback payload come from the
 * local server (src/test/resources/playback), with a stream that the test writes: a tone of 10 s.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class VideoPlayerComponentTest {

    @Test
    fun theRouteLoadsTheVideoHandsItsStreamToThePlayerAndShowsItsTitle() {
        val (fragment, videoView) = openPlayer()

        // the player got the stream of the playback payload and was told to play it
        assertTrue(videoView.currentVideo.sourceCollections.values.single().sources.single().url.endsWith("stream/pilot.wav"))
        assertTrue((videoView.playback as ExoPlayerVideoDisplayComponent).exoPlayer.playWhenReady)
        // the title and metadata show in the controls
        val texts = AppHost.texts(fragment.requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("The Night Shift", "S1 E1 - Pilot")))
    }

    private fun openPlayer(): Pair<VideoPlayerComponent, BaseVideoView> {
        val activity: MainActivity = AppHost.launch()
        val fragment = AppHost.open(activity, FragmentRouter.Screen.VideoPlayerScreen.route, "video/pilot") as VideoPlayerComponent
        val videoView = find(fragment.requireView(), BaseVideoView::class.java)!!
        AppHost.idleUntil { videoView.currentVideo != null }
        return fragment to videoView
    }

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() {
            AppHost.serve("playback")
            writeStream(File(AppHost.data, "stream"))
        }

        /** A 10 s tone as 8 kHz 16-bit PCM WAV. */
        private fun writeStream(folder: File) {
            val samples = 8_000 * 10
            val wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN).apply {
                put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
                putInt(16).putShort(1).putShort(1).putInt(8_000).putInt(16_000).putShort(2).putShort(16)
                put("data".toByteArray()).putInt(samples * 2)
                repeat(samples) { putShort((Math.sin(it * 0.3) * 8_000).toInt().toShort()) }
            }
            folder.apply { mkdirs() }.resolve("pilot.wav").writeBytes(wav.array())
        }
    }
}
