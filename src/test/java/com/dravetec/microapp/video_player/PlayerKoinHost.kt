package com.dravetec.microapp.video_player

import com.dravetec.casting.NoOpCastingManager
import com.dravetec.core.ads.NoOpAdsPlaybackListener
import com.brightcove.player.model.DeliveryType
import com.brightcove.player.model.Video
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.downloads.DownloadState
import com.dravetec.core.downloads.VideoQuality
import com.dravetec.data.DataInitializer
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.Properties
import com.dravetec.microapp.ScreensHost
import com.dravetec.microapp.video_player.aps.APSKeys
import com.dravetec.microapp.video_player.aps.PlusApsManager
import com.dravetec.microapp.video_player.model.ScreenProtection
import com.dravetec.microapp.video_player.player.ui.tve.TveVideoPlayerUi
import com.dravetec.watchnext.WatchNextEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The app's start for the player's tests (ScreensHost, on src/test/resources/playerdata), then the
 * player's own Koin as the app starts it (AmcnVideoPlayer.setupOnce), with the downloads that the
 * app hands the player.
 */
object PlayerKoinHost {
    fun start(downloads: DownloadRepository<*>) {
        resetDataLayer()
        ScreensHost.start("playerdata")
        // setupOnce builds the player's Koin on its first call only: each test builds it afresh
        AmcnVideoPlayer::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(AmcnVideoPlayer, false)
        AmcnVideoPlayer.setupOnce(
            stylingManager = ScreensHost.styles,
            screenProtection = ScreenProtection(),
            context = RuntimeEnvironment.getApplication(),
            videoPlayerUiWrapper = TveVideoPlayerUi(),
            castingManager = NoOpCastingManager(),
            watchNextTvProvider = WatchNextEventHandler(),
            interactiveAdsManager = NoOpAdsPlaybackListener(),
            downloads = downloads,
            apsManager = PlusApsManager(APSKeys()),
        )
    }

    /**
     * The data layer's Koin keeps its singletons (the remote configuration, the playback source on
     * this server) for the JVM: build it afresh before and after these tests, so that neither these
     * nor later tests read another test's.
     */
    fun resetDataLayer() =
        DataInitializer::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(DataInitializer, false)

    /** Runs [block] as the view model does, on the main looper, until it returns. */
    fun <T> load(block: suspend () -> T): T {
        var result: Result<T>? = null
        CoroutineScope(Dispatchers.Unconfined).launch { result = runCatching { block() } }
        ScreensHost.idleUntil { result != null }
        return result!!.getOrThrow()
    }
}

/** Downloads that hold one completed video, [id], in [file]: the player's tests of a downloaded video. */
class DownloadedVideo(private val id: String, private val file: File) : DownloadRepository<ContentItem> {
    override suspend fun getDownload(nId: String?) = if (nId == id) DownloadState.Completed else DownloadState.NotStarted
    override suspend fun getDownloadResult(nId: String?) =
        ContentItem("video_player", Properties(nId = 101, videoId = "v-$id"), null, null)
    override suspend fun startDownload(nId: String): Any = Video.createVideo(file.toURI().toString(), DeliveryType.MP4)
    override suspend fun isDownloadAllowed() = true
    override fun setDownloadsEnabled(isDownloadsAllowed: Boolean) = Unit
    override fun isDownloading() = false
    override fun pauseDownload(nId: String) = Unit
    override fun observeDownload(nId: String) = kotlinx.coroutines.flow.emptyFlow<DownloadState>()
    override fun renameDownload(nId: String, endpoint: String) = Unit
    override suspend fun getDownloadCount() = 1
    override suspend fun getDownloadStatistics() = VideoQuality.STANDARD
}
