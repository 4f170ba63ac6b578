/*
 * Builds a separate Koin application for the video player from collaborators the host app
 * supplies, at most once per process. setupOnce is the entry point: under a lock it checks a flag,
 * initializes configs and the shared Koin setup, then calls setupKoin. setupKoin assembles six
 * modules and stores the resulting application in VideoPlayerKoinContext. The StringQualifier
 * constants name Koin bindings that share a type.
 */
package com.dravetec.microapp.video_player

import android.content.Context
import com.dravetec.KoinSetup
import com.dravetec.casting.CastingManager
import com.dravetec.core.ads.AdsPlayer
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.downloads.DownloadRepositoryImpl
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.styling.StyleProvider
import com.dravetec.data.DataInitializer
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.microapp.video_player.aps.APSManager
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.di.VideoPlayerKoinContext
import com.dravetec.microapp.video_player.model.ScreenProtection
import com.dravetec.microapp.video_player.player.ControlsController
import com.dravetec.microapp.video_player.player.LivestreamController
import com.dravetec.microapp.video_player.player.PlaybackController
import com.dravetec.microapp.video_player.player.acessability.AudioDescriptionAccessibilityController
import com.dravetec.microapp.video_player.player.acessability.AudioDescriptionAccessibilityDataProvider
import com.dravetec.microapp.video_player.player.keyevents.KeyEventsControllerImpl
import com.dravetec.microapp.video_player.player.trickplay.TrickPlayController
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import com.dravetec.microapp.video_player.player.voiceassist.VoiceAssistController
import com.dravetec.watchnext.WatchNextTvProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object AmcnVideoPlayer : VideoPlayerKoinComponent {
    /**
     * Written only inside the synchronized setupOnce. Set only after every setup step returns, so
     * if any step throws, the flag stays false and the next call reruns the whole sequence.
     */
    @Volatile
    private var initialized = false

    /**
     * Sends each collaborator only to the module that takes it. For example, apsManager reaches
     * only the SDK module and downloads reaches only the video player module, while
     * watchNextTvProvider goes to both the parameters and video player modules.
     */
    private fun setupKoin(
        stylingManager: StyleProvider,
        screenProtection: ScreenProtection,
        context: Context,
        videoPlayerUiWrapper: VideoPlayerUi,
        castingManager: CastingManager,
        watchNextTvProvider: WatchNextTvProvider,
        interactiveAdsManager: AdsPlayer,
        downloads: DownloadRepository<*>,
        apsManager: APSManager,
    ) {
        val parametersModule = parametersModuleBlock(
            stylingManager = stylingManager,
            screenProtection = screenProtection,
            videoPlayerUiWrapper = videoPlayerUiWrapper,
            castingManager = castingManager,
            watchNextTvProvider = watchNextTvProvider,
            interactiveAdsPlayer = interactiveAdsManager
        )
        val module = videoPlayerModule(watchNextTvProvider = watchNextTvProvider, downloads = downloads)
        val dataModule = dataModuleBlock(screenProtection, context)
        val mappingModule = mappingModuleBlock()
        // Each factory builds a new controller on every request. The MessagesProvider single reads
        // DataInitializer only when it is first requested, then reuses that instance.
        val controllersModule = module {
            single<MessagesProvider> { DataInitializer.messagesProvider }
            factory { VoiceAssistController() }
            factory { KeyEventsControllerImpl() }
            factory { PlaybackController() }
            factory { AudioDescriptionAccessibilityController() }
            factory { AudioDescriptionAccessibilityDataProvider() }
            factory { TrickPlayController() }
            factory { ControlsController() }
            factory { LivestreamController() }
        }
        val sdkModule = sdkModuleBlock(apsManager)

        // koinApplication builds an isolated Koin instance that is not registered as the global
        // one. Lookups for these bindings therefore have to go through VideoPlayerKoinContext.
        VideoPlayerKoinContext.INSTANCE.setApp(
            koinApplication {
                androidContext(context)
                modules(
                    listOf(
                        parametersModule,
                        dataModule,
                        module,
                        mappingModule,
                        controllersModule,
                        sdkModule
                    )
                )
            }
        )
    }

    /**
     * Internal, unlike the other qualifiers, so only this module can refer to it.
     */
    internal val DEFAULT_IMAGE_PLACEHOLDER_RES_ID: StringQualifier = named("defaultImagePlaceholderResId")

    val MOBILE_LIST_MAPPER: StringQualifier = named("mobileListMapper")

    val TV_LIST_MAPPER: StringQualifier = named("tvListMapper")

    val LIVE_PROGRAM_MAPPER: StringQualifier = named("liveProgramMapper")

    val DISPATCHER_MAIN: StringQualifier = named("AmcnVideoPlayer.DISPATCHER_MAIN")

    /**
     * Synchronized, so concurrent callers run one at a time. Only the first successful call's
     * arguments are used, and later arguments are ignored. The default DownloadRepositoryImpl is
     * still constructed on every call that omits downloads. Returns the object so calls can be
     * chained.
     */
    @Synchronized
    fun setupOnce(
        stylingManager: StyleProvider,
        screenProtection: ScreenProtection,
        context: Context,
        videoPlayerUiWrapper: VideoPlayerUi,
        castingManager: CastingManager,
        watchNextTvProvider: WatchNextTvProvider,
        interactiveAdsManager: AdsPlayer,
        downloads: DownloadRepository<*> = DownloadRepositoryImpl(),
        apsManager: APSManager,
    ): AmcnVideoPlayer {
        if (!initialized) {
            // Config and shared Koin setup run before the player's own Koin application is built.
            ConfigsDi.init(applicationContext = context)
            KoinSetup.init(stylingManager = stylingManager)

            setupKoin(
                stylingManager,
                screenProtection,
                context,
                videoPlayerUiWrapper,
                castingManager,
                watchNextTvProvider,
                interactiveAdsManager,
                downloads,
                apsManager
            )
            initialized = true
        }
        return this
    }
}
