package com.dravetec.microapp.video_player.player

import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.view.BaseVideoView
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.data.DataInitializer
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.di.VideoPlayerKoinContext
import com.dravetec.microapp.video_player.player.components.menu.mobile.MobileMenu
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItem
import com.dravetec.microapp.video_player.player.track.text.TextTracksDataProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.dravetec.microapp.video_player.player.components.VideoPlayerWrapper
import com.dravetec.microapp.video_player.player.voiceassist.VoiceAssistController
import com.google.android.exoplayer2.ExoPlayer
import com.meltanix.mobile.FragmentRouter
import com.meltanix.mobile.MainActivity
import com.meltanix.mobile.MobileAppClass
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppHost
import testsupport.assertApart
import testsupport.shownTexts
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The player as the app opens it: the route "video-player" through MainActivity's router, on the
 * player's Koin as MobileAppClass starts it. The video's manifest and playback payload come from the
 * local server (src/test/resources/playback), with a stream that the test writes: a tone of 60 s.
 * ExoPlayer's playback thread schedules its work on the system clock, which Robolectric moves only
 * when the test does: [play] moves it (ShadowAudioTrack takes the audio as fast as it is written).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class VideoPlayerComponentTest {

    private var activity: MainActivity? = null

    /**
     * The app starts afresh for each test, its global Koin with it. The players close, and recently watched
     * (the database outlives the app's start here) is cleared, so that the next test's video plays from its start.
     */
    @After
    fun stop() {
        activity?.supportFragmentManager?.run {
            fragments.filterIsInstance<VideoPlayerComponent>().forEach { beginTransaction().remove(it).commitNow() }
        }
        shadowOf(Looper.getMainLooper()).idle()
        DataInitializer.recentlyWatchedRepository.clearAll().subscribeOn(Schedulers.io()).blockingAwait()
        stopKoin()
    }

    @Test
    fun theRouteLoadsTheVideoHandsItsStreamToThePlayerAndShowsItsTitle() {
        val (fragment, videoView) = openPlayer()

        // the player got the stream of the playback payload and was told to play it
        assertTrue(videoView.currentVideo.sourceCollections.values.single().sources.single().url.endsWith("stream/pilot.wav"))
        assertTrue((videoView.playback as ExoPlayerVideoDisplayComponent).exoPlayer.playWhenReady)
        // the title and metadata show in the controls
        val texts = AppHost.texts(fragment.requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("The Night Shift", "S1 E1 - Pilot")))
        // a tap on the playing video shows the controls: their texts and buttons each read on their own
        play { exoPlayer(videoView).isPlaying }
        fragment.requireView().requireViewById<View>(R.id.playerWrapperRoot).performClick()
        val controls = fragment.requireView().requireViewById<View>(R.id.playbackControlsRoot)
        AppHost.idleUntil { controls.isShown }
        assertApart(shownTexts(controls) + listOf(R.id.closeBtn, R.id.forwardBtn, R.id.playPauseBtn, R.id.rewindBtn).map { controls.requireViewById<View>(it) })
        // the main row reads rewind, play/pause, forward
        val row = listOf(R.id.rewindBtn, R.id.playPauseBtn, R.id.forwardBtn).map { id -> IntArray(2).also { controls.requireViewById<View>(id).getLocationOnScreen(it) }[0] }
        assertEquals(row.sorted(), row)
    }

    @Test
    fun thePlayPauseButtonTogglesAndASeekMovesThePlayheadAndTheProgressBar() {
        val (fragment, videoView) = openPlayer()
        val exoPlayer = exoPlayer(videoView)
        play { exoPlayer.isPlaying }
        val playPause = fragment.requireView().findViewById<View>(R.id.playPauseBtn)!!

        playPause.performClick()
        play { !exoPlayer.isPlaying }
        assertFalse(exoPlayer.playWhenReady)
        playPause.performClick()
        play { exoPlayer.isPlaying }
        assertTrue(exoPlayer.playWhenReady)

        // the viewer drags the progress bar (a step a second) to 0:30
        val seekBar = findAll(fragment.requireView(), SeekBar::class.java).single { it.isShown }
        val listener = shadowOf(seekBar).onSeekBarChangeListener
        listener.onStartTrackingTouch(seekBar)
        listener.onProgressChanged(seekBar, 30, true)
        listener.onStopTrackingTouch(seekBar)
        play { exoPlayer.currentPosition >= 30_000 }
        assertTrue(exoPlayer.currentPosition >= 30_000)
        assertTrue("${seekBar.progress}", seekBar.progress in 30..59)
    }

    @Test
    fun theKeyEventsAndTheMediaSessionPlayPauseAndSeek() {
        val (fragment, videoView) = openPlayer()
        val exoPlayer = exoPlayer(videoView)
        play { exoPlayer.isPlaying }
        val wrapper = find(fragment.requireView(), VideoPlayerWrapper::class.java)!!

        // a remote's play/pause key pauses and plays, a short press of right seeks 15 s on
        wrapper.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        play { !exoPlayer.playWhenReady }
        assertFalse(exoPlayer.playWhenReady)
        wrapper.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        play { exoPlayer.playWhenReady }
        assertTrue(exoPlayer.playWhenReady)
        val before = exoPlayer.currentPosition
        wrapper.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT, 0))
        play { exoPlayer.currentPosition >= before + 15_000 }
        assertTrue(exoPlayer.currentPosition >= before + 15_000)

        // the voice assistant's commands reach the player through its media session
        val session = voiceAssistSession(fragment)
        session.onPause()
        play { !exoPlayer.playWhenReady }
        assertFalse(exoPlayer.playWhenReady)
        session.onPlay()
        play { exoPlayer.playWhenReady }
        assertTrue(exoPlayer.playWhenReady)
        session.onSeekTo(5_000)
        play { exoPlayer.currentPosition in 5_000..14_000 }
        assertTrue("${exoPlayer.currentPosition}", exoPlayer.currentPosition in 5_000..14_000)
        // while the video plays on, the media session tells the system that it plays
        val seekEnd = exoPlayer.currentPosition
        play { exoPlayer.currentPosition >= seekEnd + 1_000 }
        assertEquals(PlaybackStateCompat.STATE_PLAYING, (voiceAssist(fragment, "mediaSession") as MediaSessionCompat).controller.playbackState.state)
    }

    @Test
    fun whilePlayingHeartbeatsGoToTheSessionServiceAndClosingThePlayerRemovesTheSessionAndStoresThePosition() {
        // the heartbeats of the players that the other tests opened
        while (sessions.takeRequest(100, TimeUnit.MILLISECONDS) != null) continue
        val (fragment, videoView) = openPlayer()
        play { exoPlayer(videoView).isPlaying }

        val heartbeat = sessions.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("POST /api/v1/accounts/acc-1/sessions", "${heartbeat.method} ${heartbeat.path}")
        assertEquals("Bearer jwt-1", heartbeat.getHeader("Authorization"))
        assertEquals("""{"video":"v-pilot"}""", heartbeat.body.readUtf8())

        play { exoPlayer(videoView).currentPosition >= 5_000 }
        val activity = fragment.requireActivity() as MainActivity
        fragment.parentFragmentManager.popBackStackImmediate()
        val end = generateSequence { sessions.takeRequest(5, TimeUnit.SECONDS) }.take(10).firstOrNull { it.method != "POST" }
        assertEquals("DELETE /api/v1/accounts/acc-1/sessions", "${end?.method} ${end?.path}")

        // recently watched holds the position where the player stopped, 5 s of 60
        val watched = { DataInitializer.recentlyWatchedRepository.getInProgress().subscribeOn(Schedulers.io()).blockingGet() }
        AppHost.idleUntil { watched().any { it.watchedPosition >= 5_000 } }
        assertTrue(watched().toString(), watched().single().let { it.watchedPosition in 5_000..6_000 && it.duration == 60_000L })
        assertEquals("v-pilot", watched().single().bcId)

        // opened again, the video offers to resume or restart, and resumes where it stopped
        val (again, againView) = openPlayer(activity = activity)
        offer(again, R.id.resumeBtn)
        play { exoPlayer(againView).isPlaying }
        assertTrue("${exoPlayer(againView).currentPosition}", exoPlayer(againView).currentPosition in 5_000..8_000)

        // continue watching asks the server for it by its id and lists it
        again.parentFragmentManager.popBackStackImmediate()
        val list = AppHost.open(activity, FragmentRouter.Screen.ContinueWatchingScreen.route, "continue-watching/all")
        AppHost.idleUntil { AppHost.recycler(list.requireView())?.adapter?.itemCount == 1 }
        assertEquals(listOf("Continue Watching", "Pilot"), AppHost.texts(list.requireView()))

        // opened once more, restart plays it from its start
        val (restarted, restartedView) = openPlayer(activity = activity)
        offer(restarted, R.id.restartBtn)
        play { exoPlayer(restartedView).isPlaying }
        assertTrue("${exoPlayer(restartedView).currentPosition}", exoPlayer(restartedView).currentPosition < 3_000)
    }

    @Test
    fun theMenusListTheStreamsAudioAndTextTracksAChoiceSelectsItAndTheCaptionsChoiceIsKept() {
        // the stream (src/test/resources/playback/stream/tracks) has audio in en and es and text in en and xx (no name in the messages)
        val (fragment, videoView) = openPlayer("video/tracks")
        val exoPlayer = exoPlayer(videoView)
        val audio = fragment.requireView().findViewById<RecyclerView>(R.id.audioTracksRecycler)!!
        val text = fragment.requireView().findViewById<RecyclerView>(R.id.textTrackRecycler)!!
        play { items(audio).size == 2 && items(text).size == 3 }
        assertEquals(listOf("en", "es"), items(audio).map { it.value })
        assertEquals(listOf(null, "en", "xx"), items(text).map { it.value })
        // set up once more while it stays attached, the menu keeps listing the tracks
        val menu = generateSequence(audio.parent) { it.parent }.filterIsInstance<MobileMenu>().first()
        menu.setup(menu.style)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2, 3), listOf(items(audio).size, items(text).size))

        click(audio, 1)
        play { items(audio)[1].isSelected }
        assertEquals(listOf(false, true), items(audio).map { it.isSelected })
        assertEquals(listOf("es"), exoPlayer.trackSelectionParameters.preferredAudioLanguages)

        click(text, 1)
        play { items(text)[1].isSelected }
        assertEquals(listOf(false, true, false), items(text).map { it.isSelected })
        assertEquals(listOf("en"), exoPlayer.trackSelectionParameters.preferredTextLanguages)
        // the choice is kept for the next video
        val provider = VideoPlayerKoinContext.INSTANCE.get().koin.get<TextTracksDataProvider>()
        assertEquals("en", runBlocking { provider.captionsLanguageFlow.first() })

        // a video without captions opened after the choice plays
        val (_, nextView) = openPlayer(activity = fragment.requireActivity() as MainActivity)
        play { exoPlayer(nextView).isPlaying }
        assertTrue(exoPlayer(nextView).isPlaying)
    }

    /** Waits for the resume/restart offer over the player, checks that both its buttons show their labels apart, and taps [button]. */
    private fun offer(player: VideoPlayerComponent, button: Int) {
        val overlay = player.requireView().requireViewById<View>(R.id.resumeRestartOverlay)
        AppHost.idleUntil { overlay.isShown && overlay.requireViewById<View>(R.id.resumeBtn).width > 0 }
        assertEquals(listOf("Restart", "Resume"), shownTexts(overlay).map { it.text.toString() })
        assertApart(listOf(R.id.restartBtn, R.id.resumeBtn).map { overlay.requireViewById<View>(it) })
        overlay.requireViewById<View>(button).performClick()
    }

    @Suppress("UNCHECKED_CAST")
    private fun items(menu: RecyclerView): List<MenuItem> = menu.adapter?.let {
        it.javaClass.getDeclaredField("items").apply { isAccessible = true }.get(it) as List<MenuItem>
    }.orEmpty()

    /** Taps the row of a menu list (hidden until the menu shows, so laid out here). */
    private fun click(menu: RecyclerView, position: Int) {
        menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 1000, 2000)
        menu.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The callback of the player's media session, which the system's voice assistant drives. */
    private fun voiceAssistSession(fragment: VideoPlayerComponent) = voiceAssist(fragment, "mediaSessionCallback") as MediaSessionCompat.Callback

    /** A field of the player's voice assist controller, which holds its media session. */
    private fun voiceAssist(fragment: VideoPlayerComponent, field: String): Any {
        val controller = (VideoPlayerComponent::class.java.getDeclaredField("voiceAssistController\$delegate")
            .apply { isAccessible = true }.get(fragment) as Lazy<*>).value as VoiceAssistController
        return VoiceAssistController::class.java.getDeclaredField(field).apply { isAccessible = true }.get(controller)
    }

    private fun exoPlayer(videoView: BaseVideoView): ExoPlayer = (videoView.playback as ExoPlayerVideoDisplayComponent).exoPlayer

    /** Moves the clock 10 ms at a time (ExoPlayer's thread runs on it) until [done], for at most 20 s of it. */
    private fun play(done: () -> Boolean) {
        repeat(2_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(1)
            if (done()) return
        }
    }

    private fun openPlayer(contentUrl: String = "video/pilot", activity: MainActivity = AppHost.launch()): Pair<VideoPlayerComponent, BaseVideoView> {
        this.activity = activity
        val fragment = AppHost.open(activity, FragmentRouter.Screen.VideoPlayerScreen.route, contentUrl) as VideoPlayerComponent
        val videoView = find(fragment.requireView(), BaseVideoView::class.java)!!
        AppHost.idleUntil { videoView.currentVideo != null }
        return fragment to videoView
    }

    private fun <T : View> findAll(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view))
        view is ViewGroup -> (0 until view.childCount).flatMap { findAll(view.getChildAt(it), type) }
        else -> emptyList()
    }

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    companion object {
        /** The session service of concurrency monitoring (setting player.concurrencyUrl). */
        private val sessions = MockWebServer()

        @BeforeClass
        @JvmStatic
        fun serve() {
            AppHost.serve("playback")
            writeStream(File(AppHost.data, "stream"))
            listOf("main", "en", "es").forEach { writeAdts(File(AppHost.data, "stream/tracks/$it.aac")) }
            sessions.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse()
                    .setBody(if (request.method == "DELETE") "\"\"" else """{"sid":"s-1","heartbeat_interval":60000}""")
            }
            sessions.start()
            System.setProperty("player.concurrencyUrl", sessions.url("/").toString())
        }

        @AfterClass
        @JvmStatic
        fun stopSessions() {
            System.clearProperty("player.concurrencyUrl")
            sessions.shutdown()
        }

        /** 10 s of AAC frames (ADTS, 44.1 kHz mono, empty payloads), the segment of an HLS rendition. */
        private fun writeAdts(file: File) {
            val length = 7 + 8
            val frame = byteArrayOf(0xFF.toByte(), 0xF1.toByte(), 0x50, (0x40 or (length shr 11)).toByte(),
                (length shr 3).toByte(), ((length and 7) shl 5 or 0x1F).toByte(), 0xFC.toByte()) + ByteArray(8)
            file.writeBytes(ByteArray(0).let { var all = it; repeat(431) { all += frame }; all })
        }

        /**
         * A 60 s tone as 8 kHz mu-law WAV. No renderer plays mu-law here (Robolectric has no codecs),
         * so the playhead follows the player's own clock; raw PCM would play out at once, since
         * ShadowAudioTrack counts each written byte as played.
         */
        private fun writeStream(folder: File) {
            val samples = 8_000 * 60
            val wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN).apply {
                put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray())
                putInt(16).putShort(7).putShort(1).putInt(8_000).putInt(8_000).putShort(1).putShort(8)
                put("data".toByteArray()).putInt(samples)
                repeat(samples) { put((Math.sin(it * 0.3) * 100).toInt().toByte()) }
            }
            folder.apply { mkdirs() }.resolve("pilot.wav").writeBytes(wav.array())
        }
    }
}
