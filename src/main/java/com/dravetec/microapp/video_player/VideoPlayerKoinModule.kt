/*
 * Builds the video player's Koin module by binding top-level definition functions, some inline
 * lambdas and some definition objects, into a module. Bindings made with factory run their
 * definition on every request, while single ones run it once and reuse the result. The two
 * constructor arguments of videoPlayerModule are captured in closures, so each call yields a
 * module that returns those exact objects. Several factories hand out values read from
 * KoinServiceLocator or DataInitializer at resolution time. Qualifiers separate bindings that
 * share a type, such as the two CoroutineContext entries.
 */
package com.dravetec.microapp.video_player

import com.dravetec.base.utils.FocusStayDelayTracker
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.eventbus.CastingVisibilityBus
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.libraries.base.domain.usecase.player.SendPlaybackStatusEventUseCase
import com.dravetec.libraries.configs.data.repository.ConfigRepository
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.di.Qualifiers
import com.dravetec.data.DataInitializer
import com.dravetec.microapp.video_player.player.VideoPlayerStylingHelper
import com.dravetec.microapp.video_player.player.VideoPlayerViewModel
import com.dravetec.watchnext.WatchNextTvProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

private val fragmentRouterDefinition: (Scope, ParametersHolder) -> FragmentRouter = RouterDefinition

/**
 * Shares the CoroutineContext type with the IO definition below, so each is registered under its
 * own qualifier to keep the two bindings apart.
 */
private val mainCoroutineContextDefinition: (Scope, ParametersHolder) -> CoroutineContext = { _, _ ->
    Dispatchers.Main
}

private val ioCoroutineContextDefinition: (Scope, ParametersHolder) -> CoroutineContext = { _, _ ->
    Dispatchers.IO
}

val analyticsTrackerDefinition: (Scope, ParametersHolder) -> AnalyticsTracker = AnalyticsTrackerDefinition

private val amcnResourcesDefinition: (Scope, ParametersHolder) -> AmcnResources = ResourcesDefinition

/**
 * Main.immediate skips redispatch when already on the main thread, and SupervisorJob keeps one
 * failing child from cancelling the scope and its siblings.
 */
private val coroutineScopeDefinition: (Scope, ParametersHolder) -> CoroutineScope = { _, _ ->
    CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
}

private val sendPlaybackStatusEventUseCaseDefinition: (Scope, ParametersHolder) -> SendPlaybackStatusEventUseCase =
    SendPlaybackStatusEventUseCaseDefinition

/**
 * The elvis operator turns a null result from PlaceholdersDefinition into a default Placeholders,
 * so this binding never resolves to null.
 */
val placeholdersDefinitionProvider: (Scope, ParametersHolder) -> Placeholders = { scope, parameters ->
    PlaceholdersDefinition(scope, parameters) ?: Placeholders()
}

val castingVisibilityBusDefinition: (Scope, ParametersHolder) -> CastingVisibilityBus = CastingVisibilityBusDefinition

/**
 * Returns a drawable resource id; it is bound under its own qualifier because an unqualified Int
 * binding could clash with any other Int.
 */
val defaultImagePlaceholderDefinition: (Scope, ParametersHolder) -> Int = { _, _ ->
    R.drawable.image_placeholder
}

val preferencesRepositoryDefinition: (Scope, ParametersHolder) -> PreferencesRepository = PreferencesRepositoryDefinition

val configRepositoryDefinition: (Scope, ParametersHolder) -> ConfigRepository = ConfigRepositoryDefinition

/**
 * Curried: given the repository passed to videoPlayerModule, it returns a definition that ignores
 * the scope and parameters and yields that same object.
 */
val downloadRepositoryDefinition: (DownloadRepository<*>) -> (Scope, ParametersHolder) -> DownloadRepository<*> = { downloads ->
    { _, _ -> downloads }
}

internal val focusStayDelayTrackerDefinition: (Scope, ParametersHolder) -> FocusStayDelayTracker = FocusStayDelayTrackerDefinition

fun videoPlayerModule(
    watchNextTvProvider: WatchNextTvProvider,
    downloads: DownloadRepository<*>
) = module {

    // The screen navigation is passed in as a definition parameter, not resolved from the scope
    factory { params ->
        VideoPlayerViewModel(
            screenNavigation = params.get<ScreenNavigation>(),
            watchNextTvProvider = watchNextTvProvider
        )
    }

    // Each factory here reads the property again on every request, so a later resolution sees
    // whatever the property holds at that time.
    factory<LoadContentUseCase> {
        DataInitializer.loadContentUseCase
    }

    factory<NetworkStateSource> {
        KoinServiceLocator.networking
    }

    factory<RemoteAppConfig> {
        KoinServiceLocator.baseConfig
    }

    factory<LocalAppConfig> {
        KoinServiceLocator.configCopy
    }

    // As a single, the tracker is created on first request and the same instance is returned
    // afterwards.
    single(definition = analyticsTrackerDefinition)

    single(definition = fragmentRouterDefinition)

    single {
        // The helper's one argument is resolved by type from the container, so a matching binding
        // must exist when it is first requested.
        VideoPlayerStylingHelper(get())
    }

    single(definition = placeholdersDefinitionProvider)

    single(definition = castingVisibilityBusDefinition)

    single(
        AmcnVideoPlayer.DEFAULT_IMAGE_PLACEHOLDER_RES_ID,
        definition = defaultImagePlaceholderDefinition,
    )

    factory(definition = preferencesRepositoryDefinition)

    factory(definition = configRepositoryDefinition)

    factory(definition = authRepositoryDefinition)

    factory(definition = amcnResourcesDefinition)

    // Lazy creation costs nothing here, since the definition only returns the already built
    // repository.
    single(createdAtStart = false, definition = downloadRepositoryDefinition(downloads))

    single(definition = focusStayDelayTrackerDefinition)

    single(Qualifiers.ioCoroutineContext, definition = ioCoroutineContextDefinition)

    single(AmcnVideoPlayer.DISPATCHER_MAIN, definition = mainCoroutineContextDefinition)

    // One shared scope for all consumers, kept apart from other CoroutineScope bindings by its
    // qualifier.
    single(Qualifiers.applicationCoroutineScope, definition = coroutineScopeDefinition)

    // A factory, so the definition is invoked again on every request.
    factory(definition = sendPlaybackStatusEventUseCaseDefinition)
}
