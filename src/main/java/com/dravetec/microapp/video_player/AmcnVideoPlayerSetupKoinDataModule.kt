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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.k0
import org.koin.core.module.Module

// Registers the video player's data, use case and player helper definitions.
internal class AmcnVideoPlayerSetupKoinDataModule(
    private val screenProtection: ScreenProtection,
    private val context: Context,
) : Function1<Module, kotlin.Unit> {
    /**
     * Definitions resolve lazily at get time, so their order here does not matter. A factory
     * builds a new instance per request; a single keeps one instance per Koin container.
     */
    override fun invoke(module: Module): kotlin.Unit {
        module.factory<ConfigProvider> { ConfigProvider() }

        // Both interceptors are singles, so every client that asks for one gets the same instance.
        module.single<HeadersInterceptor> { HeadersInterceptor() }

        module.single<AccessTokenInterceptor> { AccessTokenInterceptor() }

        module.factory<GetEnvironmentId> { GetEnvironmentId() }

        module.factory<VideoUseCase> { VideoUseCase() }

        module.factory<GetRecentlyWatchedItemUseCase> { GetRecentlyWatchedItemUseCase() }

        module.factory<SaveRecentlyWatchedUseCase> { SaveRecentlyWatchedUseCase() }

        module.factory<RemoveRecentlyWatchedUseCase> { RemoveRecentlyWatchedUseCase() }

        module.factory<AuthRepository> { AuthRepository() }

        module.factory<GetWatchListUseCase> { GetWatchListUseCase() }

        // Requests for the interface get the Brightcove repository, not the Adobe data source.
        // This depends on the BrightcoveConcurrencyMonitoringRepository definition further down.
        module.factory<ConcurrencyMonitoringRepository> { get<BrightcoveConcurrencyMonitoringRepository>() }

        module.factory<ThumbnailsUseCase> { ThumbnailsUseCase() }

        module.factory<AdobeConcurrencyMonitoringDataSource> { AdobeConcurrencyMonitoringDataSource() }

        // Every data source instance gets the ScreenProtection passed to this module's
        // constructor.
        module.factory<BrightcoveConcurrencyMonitoringDataSource> { BrightcoveConcurrencyMonitoringDataSource(screenProtection) }

        module.factory<BrightcoveConcurrencyMonitoringRepository> { BrightcoveConcurrencyMonitoringRepository() }

        module.factory<FeatureFlagUseCase> { FeatureFlagUseCase() }

        module.factory<FetchFeatureFlagUseCase> { FetchFeatureFlagUseCase() }

        module.single<MParticleEventBus> { MParticleEventBus() }

        module.single<ImmersiveModeHelper> { ImmersiveModeHelper() }

        // Each new helper gets the Context passed to this module.
        module.factory<AudioFocusHelper> { AudioFocusHelper(context) }

        module.factory<TimelineHelper> { TimelineHelper() }

        module.factory<CaptionsController> { CaptionsController() }

        module.factory<AudioTrackController> { AudioTrackController() }

        // Every request for k0 returns Dispatchers.IO. A factory works here because the same
        // dispatcher object comes back each time.
        module.factory<k0> { Dispatchers.IO }

        // Text and audio track providers are singles: every consumer in the Koin container shares
        // one instance.
        module.single<TextTracksDataProvider> { TextTracksDataProvider() }

        module.single<AudioTracksDataProvider> { AudioTracksDataProvider() }

        module.factory<SystemCaptionsManager> { SystemCaptionsManager(context) }

        module.factory<MenuItemProvider> { MenuItemProvider() }

        module.factory<AudioTrackMapper> { AudioTrackMapper() }

        module.factory<AuthStateUseCase> { AuthStateUseCase() }

        module.factory<GetProgramDataUseCase> { GetProgramDataUseCase() }

        module.factory<GetNextProgramDataUseCase> { GetNextProgramDataUseCase() }

        module.factory<PlayerRepository> { PlayerRepository() }
        return kotlin.Unit
    }
}
