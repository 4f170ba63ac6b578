/*
 * Builds the Koin definitions the video player needs: network interceptors, use cases, concurrency
 * monitoring sources and repositories, track controllers and player helpers. dataModuleBlock
 * creates a Module and hands it to invoke, which registers every binding in one pass. The
 * ScreenProtection and Context given to the module are passed into the three definitions that need
 * them. Bindings made with single share one instance per Koin container, while factory bindings
 * yield a new object on every lookup.
 */
package com.dravetec.microapp.video_player

import android.content.Context
import com.dravetec.core.analytics.event_bus.MParticleEventBus
import com.dravetec.core.config.ConfigProvider
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.domain.usecase.FeatureFlagUseCase
import com.dravetec.domain.usecase.FetchFeatureFlagUseCase
import com.dravetec.domain.usecase.ThumbnailsUseCase
import com.dravetec.domain.usecase.VideoUseCase
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedItemUseCase
import com.dravetec.domain.usecase.recently_watched.RemoveRecentlyWatchedUseCase
import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.libraries.auth.core.domain.usecase.AuthStateUseCase
import com.dravetec.libraries.base.data.repository.player.PlayerRepository
import com.dravetec.libraries.configs.domain.GetEnvironmentId
import com.dravetec.libraries.epg.domain.usecase.GetNextProgramDataUseCase
import com.dravetec.libraries.epg.domain.usecase.GetProgramDataUseCase
import com.dravetec.microapp.video_player.data.repository.BrightcoveConcurrencyMonitoringRepository
import com.dravetec.microapp.video_player.data.repository.ConcurrencyMonitoringRepository
import com.dravetec.microapp.video_player.data.source.AdobeConcurrencyMonitoringDataSource
import com.dravetec.microapp.video_player.data.source.BrightcoveConcurrencyMonitoringDataSource
import com.dravetec.microapp.video_player.model.ScreenProtection
import com.dravetec.microapp.video_player.player.components.menu.base.MenuItemProvider
import com.dravetec.microapp.video_player.player.helpers.AudioFocusHelper
import com.dravetec.microapp.video_player.player.helpers.ImmersiveModeHelper
import com.dravetec.microapp.video_player.player.timeline.TimelineHelper
import com.dravetec.microapp.video_player.player.track.audio.AudioTrackController
import com.dravetec.microapp.video_player.player.track.audio.AudioTrackMapper
import com.dravetec.microapp.video_player.player.track.audio.AudioTracksDataProvider
import com.dravetec.microapp.video_player.player.track.text.CaptionsController
import com.dravetec.microapp.video_player.player.track.text.SystemCaptionsManager
import com.dravetec.microapp.video_player.player.track.text.TextTracksDataProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.Module
import org.koin.dsl.module

// Registers the video player's data, use case and player helper definitions.
internal class AmcnVideoPlayerSetupKoinDataModule(
    private val screenProtection: ScreenProtection,
    private val context: Context,
) : Function1<Module, kotlin.Unit> {
    /**
     * Nothing is built here: each call only records a definition, which Koin runs on the first
     * request (single) or on every request (factory). The order of these calls therefore does not
     * set the order in which objects are constructed.
     */
    override fun invoke(module: Module): kotlin.Unit {
        module.factory<ConfigProvider>(definition = ConfigProviderFactory)

        // As a single, every consumer resolving HeadersInterceptor gets the same object, so any
        // state it keeps is shared.
        module.single<HeadersInterceptor>(definition = HeadersInterceptorFactory)

        module.single<AccessTokenInterceptor>(definition = accessTokenInterceptorDefinition)

        module.factory<GetEnvironmentId>(definition = GetEnvironmentIdDefinition)

        module.factory<VideoUseCase>(definition = VideoUseCaseDefinition)

        module.factory<GetRecentlyWatchedItemUseCase>(definition = GetRecentlyWatchedItemUseCaseDefinition)

        module.factory<SaveRecentlyWatchedUseCase>(definition = SaveRecentlyWatchedUseCaseDefinition)

        module.factory<RemoveRecentlyWatchedUseCase>(definition = RemoveRecentlyWatchedUseCaseDefinition)

        module.factory<AuthRepository>(definition = authRepositoryDefinition)

        module.factory<GetWatchListUseCase>(definition = GetWatchListUseCaseFactory)

        module.factory<ConcurrencyMonitoringRepository>(definition = ConcurrencyMonitoringRepositoryFactory)

        module.factory<ThumbnailsUseCase>(definition = ThumbnailsUseCaseFactory)

        module.factory<AdobeConcurrencyMonitoringDataSource>(definition = AdobeConcurrencyMonitoringDataSourceFactory)

        // The definition object is created once, when invoke runs, with the module's
        // screenProtection, so every data source it produces sees that same value.
        module.factory<BrightcoveConcurrencyMonitoringDataSource>(definition = BrightcoveConcurrencyMonitoringDataSourceFactory(screenProtection))

        // This is bound under its own type, apart from ConcurrencyMonitoringRepository, so a
        // lookup of one type never returns the other's definition.
        module.factory<BrightcoveConcurrencyMonitoringRepository>(definition = BrightcoveConcurrencyMonitoringRepositoryFactory)

        module.factory<FeatureFlagUseCase>(definition = FeatureFlagUseCaseFactory)

        module.factory<FetchFeatureFlagUseCase>(definition = FetchFeatureFlagUseCaseFactory)

        // This lambda forwards the scope and parameters to MParticleEventBusFactory, whose result
        // is nullable. When Koin first builds the single, !! turns a null result into a
        // NullPointerException, so the event bus is never stored as null.
        module.single<MParticleEventBus> { MParticleEventBusFactory(this, it)!! }

        // As a single, any state ImmersiveModeHelper holds is shared by every caller resolving it
        // from this container.
        module.single<ImmersiveModeHelper>(definition = ImmersiveModeHelperFactory)

        // The definition object captures the Context passed to dataModuleBlock, so each
        // AudioFocusHelper it creates is built from that same Context.
        module.factory<AudioFocusHelper>(definition = AudioFocusHelperFactory(context))

        module.factory<TimelineHelper>(definition = TimelineHelperFactory)

        module.factory<CaptionsController>(definition = CaptionsControllerFactory)

        module.factory<AudioTrackController>(definition = AudioTrackControllerFactory)

        // Every request for a CoroutineDispatcher returns Dispatchers.IO. A factory works here
        // because the same dispatcher object comes back each time.
        module.factory<CoroutineDispatcher>(definition = DispatcherFactory)

        // Both track data providers are singles, so each lookup returns the same provider, while
        // the two track controllers above are recreated on every lookup.
        module.single<TextTracksDataProvider>(definition = TextTracksDataProviderFactory)

        module.single<AudioTracksDataProvider>(definition = AudioTracksDataProviderFactory)

        // Like AudioFocusHelperFactory, this definition is created once with the module's Context.
        module.factory<SystemCaptionsManager>(definition = SystemCaptionsManagerFactory(context))

        module.factory<MenuItemProvider>(definition = MenuItemProviderFactory)

        module.factory<AudioTrackMapper>(definition = AudioTrackMapperDefinition)

        module.factory<AuthStateUseCase>(definition = AuthStateUseCaseDefinition)

        module.factory<GetProgramDataUseCase>(definition = getProgramDataUseCaseDefinition)

        module.factory<GetNextProgramDataUseCase>(definition = getNextProgramDataUseCaseDefinition)

        module.factory<PlayerRepository>(definition = PlayerRepositoryDefinition)
        return kotlin.Unit
    }
}

/**
 * Each call creates a new Module. Koin's module builder runs the block at once, so every
 * definition is registered before this returns, though none is instantiated yet.
 */
internal fun dataModuleBlock(screenProtection: ScreenProtection, context: Context): Module =
    module { AmcnVideoPlayerSetupKoinDataModule(screenProtection, context).invoke(this) }
