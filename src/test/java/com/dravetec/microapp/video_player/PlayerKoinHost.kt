package com.dravetec.microapp.video_player

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.data.DataInitializer
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.ScreensHost
import com.dravetec.microapp.video_player.aps.APSKeys
import com.dravetec.microapp.video_player.aps.APSManager
import com.dravetec.microapp.video_player.aps.PlusApsManager
import com.dravetec.microapp.video_player.di.VideoPlayerKoinContext
import com.dravetec.microapp.video_player.model.ScreenProtection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/**
 * The app's start for the player's tests (ScreensHost, on src/test/resources/playerdata), then the
 * player's own Koin with the player's definitions that its data loaders and concurrency monitoring
 * resolve; the downloads are the ones the app hands the player.
 */
object PlayerKoinHost {
    fun start(downloads: DownloadRepository<*>) {
        ScreensHost.start("playerdata")
        VideoPlayerKoinContext.INSTANCE.setApp(koinApplication {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module {
                factory(definition = authRepositoryDefinition)
                factory(definition = AnalyticsTrackerDefinition)
                factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }
                factory<LoadContentUseCase> { DataInitializer.loadContentUseCase }
                factory(definition = GetRecentlyWatchedItemUseCaseDefinition)
                factory(definition = VideoUseCaseDefinition)
                factory(definition = VideoPlayerMappingBlock)
                factory<APSManager> { PlusApsManager(APSKeys()) }
                factory(definition = ResourcesDefinition)
                single(definition = DownloadRepositoryDefinition(downloads))
                factory(definition = BrightcoveConcurrencyMonitoringDataSourceFactory(ScreenProtection()))
                factory(definition = BrightcoveConcurrencyMonitoringRepositoryFactory)
            })
        })
    }

    /** Runs [block] as the view model does, on the main looper, until it returns. */
    fun <T> load(block: suspend () -> T): T {
        var result: Result<T>? = null
        CoroutineScope(Dispatchers.Unconfined).launch { result = runCatching { block() } }
        ScreensHost.idleUntil { result != null }
        return result!!.getOrThrow()
    }
}
