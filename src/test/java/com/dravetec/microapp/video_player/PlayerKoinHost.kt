package com.dravetec.microapp.video_player

import com.dravetec.casting.NoOpCastingManager
import com.dravetec.core.ads.NoOpAdsPlaybackListener
import com.dravetec.core.downloads.DownloadRepository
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

/**
 * The app's start for the player's tests (ScreensHost, on src/test/resources/playerdata), then the
 * player's own Koin as the app starts it (AmcnVideoPlayer.setupOnce), with the downloads that the
 * app hands the player.
 */
object PlayerKoinHost {
    fun start(downloads: DownloadRepository<*>) {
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

    /** Runs [block] as the view model does, on the main looper, until it returns. */
    fun <T> load(block: suspend () -> T): T {
        var result: Result<T>? = null
        CoroutineScope(Dispatchers.Unconfined).launch { result = runCatching { block() } }
        ScreensHost.idleUntil { result != null }
        return result!!.getOrThrow()
    }
}
