package com.dravetec.microapp.video_player.player

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brightcove.player.view.BaseVideoView
import com.dravetec.KoinSetup
import com.dravetec.casting.CastingManager
import com.dravetec.casting.NoOpCastingManager
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.ads.AdsPlayer
import com.dravetec.core.ads.NoOpAdsPlaybackListener
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.downloads.DownloadRepositoryImpl
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.styling.StyleProvider
import com.dravetec.data.DataInitializer
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.ScreensHost
import com.dravetec.microapp.video_player.aps.APSKeys
import com.dravetec.microapp.video_player.AnalyticsTrackerDefinition
import com.dravetec.microapp.video_player.authRepositoryDefinition
import com.dravetec.microapp.video_player.AudioFocusHelperFactory
import com.dravetec.microapp.video_player.AudioTrackControllerFactory
import com.dravetec.microapp.video_player.AudioTrackMapperDefinition
import com.dravetec.microapp.video_player.AudioTracksDataProviderFactory
import com.dravetec.microapp.video_player.CaptionsControllerFactory
import com.dravetec.microapp.video_player.DownloadRepositoryDefinition
import com.dravetec.microapp.video_player.FeatureFlagUseCaseFactory
import com.dravetec.microapp.video_player.FocusStayDelayTrackerDefinition
import com.dravetec.microapp.video_player.GetRecentlyWatchedItemUseCaseDefinition
import com.dravetec.microapp.video_player.ImmersiveModeHelperFactory
import com.dravetec.microapp.video_player.MenuItemProviderFactory
import com.dravetec.microapp.video_player.PreferencesRepositoryDefinition
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.RemoveRecentlyWatchedUseCaseDefinition
import com.dravetec.microapp.video_player.ResourcesDefinition
import com.dravetec.microapp.video_player.SaveRecentlyWatchedUseCaseDefinition
import com.dravetec.microapp.video_player.StylingHelperDefinition
import com.dravetec.microapp.video_player.SystemCaptionsManagerFactory
import com.dravetec.microapp.video_player.TextTracksDataProviderFactory
import com.dravetec.microapp.video_player.ThumbnailsUseCaseFactory
import com.dravetec.microapp.video_player.TimelineHelperFactory
import com.dravetec.microapp.video_player.UpNextStylingHelperDefinition
import com.dravetec.microapp.video_player.VideoPlayerMappingBlock
import com.dravetec.microapp.video_player.VideoUseCaseDefinition
import com.dravetec.microapp.video_player.aps.APSManager
import com.dravetec.microapp.video_player.aps.PlusApsManager
import com.dravetec.microapp.video_player.di.VideoPlayerKoinContext
import com.dravetec.microapp.video_player.model.ScreenProtection
import com.dravetec.microapp.video_player.player.acessability.AudioDescriptionAccessibilityController
import com.dravetec.microapp.video_player.player.acessability.AudioDescriptionAccessibilityDataProvider
import com.dravetec.microapp.video_player.player.helpers.ImmersiveModeHelper
import com.dravetec.microapp.video_player.player.keyevents.KeyEventsControllerImpl
import com.dravetec.microapp.video_player.player.trickplay.TrickPlayController
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import com.dravetec.microapp.video_player.player.ui.amc_plus.AmcPlusVideoPlayerUi
import com.dravetec.microapp.video_player.player.voiceassist.VoiceAssistController
import com.dravetec.watchnext.WatchNextEventHandler
import com.dravetec.watchnext.WatchNextTvProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/**
 * The player as the route "video-player" builds it: the video's manifest and playback payload from
 * the local server (src/test/resources/playercore, the payload and its stream, a tone of a few
 * seconds, written by the test with the server's address), played by the stand-in's ExoPlayer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class VideoPlayerComponentTest {

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun aVideoPlaysWithItsTitleAndPlayPauseAndSeekMoveThePlayhead() {
        val activity = openRoute("video/pilot")
        val root = activity.findViewById<View>(android.R.id.content)!!
        val videoView = find(root, BaseVideoView::class.java)!!
        ScreensHost.idleUntil { videoView.isPlaying && videoView.currentPositionLong > 0 }

        // the player got the stream of the playback payload, and plays it
        assertTrue(videoView.currentVideo.sourceCollections.values.single().sources.single().url.endsWith("stream/pilot.wav"))
        assertTrue(allTexts(root).containsAll(listOf("The Night Shift", "Pilot")))

        // pause and play again through the play/pause button
        val playPause = root.findViewById<View>(R.id.playPauseBtn)!!
        playPause.performClick()
        idle(Duration.ofMillis(600))
        assertFalse(videoView.isPlaying)
        playPause.performClick()
        idle(Duration.ofMillis(600))
        assertTrue(videoView.isPlaying)

        // a seek moves the playhead and the progress bar
        val seekBar = find(root.findViewById<View>(R.id.durationBar)!!, SeekBar::class.java)!!
        val before = seekBar.progress
        root.findViewById<View>(R.id.forwardBtn)!!.performClick()
        ScreensHost.idleUntil { videoView.currentPositionLong >= 3_000 }
        assertTrue(videoView.currentPositionLong >= 3_000)
        assertTrue(seekBar.progress > before)
    }

    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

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
        KoinSetup.init(ScreensHost.styles)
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

    private fun startPlayerKoin() {
        val app = RuntimeEnvironment.getApplication()
        VideoPlayerKoinContext.INSTANCE.setApp(koinApplication {
            androidContext(app)
            modules(module {
                // what the app hands AmcnVideoPlayer.setupOnce
                single<StyleProvider> { ScreensHost.styles }
                single { ScreenProtection(enabled = false) }
                factory<VideoPlayerUi> { AmcPlusVideoPlayerUi(ScreensHost.styles) }
                single<CastingManager> { NoOpCastingManager() }
                single<WatchNextTvProvider> { WatchNextEventHandler() }
                factory<AdsPlayer> { NoOpAdsPlaybackListener() }
                single { DownloadRepositoryDefinition(DownloadRepositoryImpl())(this, it) }
                // VideoPlayerKoinModule's
                factory { params -> VideoPlayerViewModel(params.get(), get()) }
                factory<LoadContentUseCase> { DataInitializer.loadContentUseCase }
                factory<NetworkStateSource> { KoinServiceLocator.networking }
                factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }
                factory<LocalAppConfig> { KoinServiceLocator.configCopy }
                factory<FragmentRouter> { KoinServiceLocator.router }
                factory { AnalyticsTrackerDefinition(this, it) }
                factory { authRepositoryDefinition(this, it) }
                factory { PreferencesRepositoryDefinition(this, it) }
                factory { ResourcesDefinition(this, it) }
                single { StylingHelperDefinition(this, it) }
                single { FocusStayDelayTrackerDefinition(this, it) }
                single { UpNextStylingHelperDefinition(this, it) }
                // the controllers
                single<MessagesProvider> { DataInitializer.messagesProvider }
                factory { VoiceAssistController() }
                factory { KeyEventsControllerImpl() }
                factory { PlaybackController() }
                factory { AudioDescriptionAccessibilityController() }
                factory { AudioDescriptionAccessibilityDataProvider() }
                factory { TrickPlayController() }
                factory { ControlsController() }
                factory { LivestreamController() }
                // the data module's
                factory { VideoUseCaseDefinition(this, it) }
                factory { GetRecentlyWatchedItemUseCaseDefinition(this, it) }
                factory { SaveRecentlyWatchedUseCaseDefinition(this, it) }
                factory { RemoveRecentlyWatchedUseCaseDefinition(this, it) }
                factory { ThumbnailsUseCaseFactory(this, it) }
                factory { FeatureFlagUseCaseFactory(this, it) }
                single<ImmersiveModeHelper> { ImmersiveModeHelperFactory(this, it) }
                factory { AudioFocusHelperFactory(app)(this, it) }
                factory { TimelineHelperFactory(this, it) }
                factory { CaptionsControllerFactory(this, it) }
                factory { AudioTrackControllerFactory(this, it) }
                single { TextTracksDataProviderFactory(this, it) }
                single { AudioTracksDataProviderFactory(this, it) }
                factory { SystemCaptionsManagerFactory(app)(this, it) }
                factory { MenuItemProviderFactory(this, it) }
                factory { AudioTrackMapperDefinition(this, it) }
                factory { VideoPlayerMappingBlock(this, it) }
                factory<APSManager> { PlusApsManager(APSKeys()) }
            })
        })
    }
}
