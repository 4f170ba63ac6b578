/*
 * Builds a standalone Koin container for the navigation micro-app and stores it in
 * NavigationModule.app, so navigation code resolves its dependencies there. initialize registers
 * the host-supplied styling, casting, context and downloads objects. It bridges shared services
 * from KoinServiceLocator, DataInitializer, KoinSetup, ConfigsDi and AuthDiModule, and binds the
 * navigation view model and content mapper. A flag checked inside a synchronized method means only
 * the first successful call builds the modules. Later calls return the same object and ignore
 * their arguments.
 */
package com.dravetec.microapp.navigation

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.dravetec.KoinSetup
import com.dravetec.casting.CastingManager
import com.dravetec.components.network_badge.NetworkBadgeSource
import com.dravetec.components.notifications.NotificationListener
import com.dravetec.components.topBar.model.TopBarItem
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.eventbus.CastingVisibilityBus
import com.dravetec.core.eventbus.InAppMessagingRegistrationBus
import com.dravetec.core.eventbus.OpenCommandBus
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.routing.DeeplinkHolder
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.event_bus.CastingStatusEventBus
import com.dravetec.core.routing.event_bus.NavigationLoadedEventBus
import com.dravetec.core.routing.event_bus.OpenPlayerEventBus
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.styling.StyleProvider
import com.dravetec.data.DataInitializer
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.auth.core.domain.usecase.AuthStateUseCase
import com.dravetec.libraries.configs.data.repository.ConfigRepository
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.navigation.di.NavigationModule
import com.dravetec.microapp.navigation.mapping.NavigationMapper
import com.dravetec.microapp.navigation.model.MobileNavigation
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.component.KoinComponent
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object NavigationKoinLoader : KoinComponent {

    /**
     * Set only after both setupModules and KoinSetup.init return; if either throws, it stays false
     * and the next call rebuilds everything.
     */
    @Volatile
    private var initialized = false

    @Synchronized
    fun initialize(
        stylingManager: StyleProvider,
        castingManager: CastingManager,
        context: Context,
        downloads: DownloadRepository<*>,
        topBarItemList: List<TopBarItem> = emptyList(),
        useCast: Boolean = false,
        modalNav: Boolean = false,
    ): NavigationKoinLoader {
        // Once initialized, arguments from later calls are dropped, so topBarItemList, useCast and
        // modalNav from the first call stay in effect.
        if (!initialized) {
            setupModules(
                stylingManager = stylingManager,
                castingManager = castingManager,
                context = context,
                downloads = downloads,
                topBarItemList = topBarItemList,
                useCast = useCast,
                modalNav = modalNav,
            )
            // Runs after NavigationModule.app has been assigned by setupModules.
            KoinSetup.init(stylingManager)
            initialized = true
        }
        // Returns the loader itself so callers can chain calls onto initialize.
        return this
    }

    private fun setupModules(
        stylingManager: StyleProvider,
        castingManager: CastingManager,
        context: Context,
        downloads: DownloadRepository<*>,
        topBarItemList: List<TopBarItem>,
        useCast: Boolean,
        modalNav: Boolean,
    ) {
        // The lambdas capture the arguments, so every lookup returns exactly the instances passed
        // to the first initialize call.
        val styleModule = module {
            single<StyleProvider> { stylingManager }
            single<CastingManager> { castingManager }
            single<Context> { context }
            single<DownloadRepository<*>> { downloads }

        }

        // A single reads its KoinServiceLocator property once, on first lookup, and caches it for
        // the container's lifetime. A factory re-reads the property on every get, so a value later
        // replaced there, such as baseConfig, is seen by subsequent lookups.
        val sharedDependenciesModule = module {
            single<FragmentRouter> {
                KoinServiceLocator.router
            }
            factory<RemoteAppConfig> {
                KoinServiceLocator.baseConfig
            }
            factory<LocalAppConfig> {
                KoinServiceLocator.configCopy
            }
            factory<AmcnResources> {
                KoinServiceLocator.resources
            }
            factory<InAppMessagingRegistrationBus> {
                KoinServiceLocator.inAppMessagingRegistrationBus
            }
            single<DeeplinkHolder> {
                KoinServiceLocator.routing
            }
            // get() resolves the constructor argument from this same container, so its type must
            // be bound in one of the four modules below.
            single { NavigationScreenStyle(get()) }
            single<NavigationLoadedEventBus> {
                KoinServiceLocator.navigationLoadedEventBus
            }
            single<CastingStatusEventBus> {
                KoinServiceLocator.castingStatusEventBus
            }

            factory<NetworkStateSource> {
                KoinServiceLocator.networking
            }

            // Parameters are looked up by type, not by position
            viewModel { params ->
                NavigationMobileViewModel(params.get<SavedStateHandle>(), params.get<ScreenNavigation>(), modalNav)
            }

            // As a factory, this reads DataInitializer.loadContentUseCase at each lookup rather
            // than at setup time.
            factory<LoadContentUseCase> { DataInitializer.loadContentUseCase }
            single<AnalyticsTracker> { KoinServiceLocator.analytics }
            single<OpenCommandBus> { KoinServiceLocator.openCommandBus }
            single<CastingVisibilityBus> { KoinServiceLocator.eventBus }
            // The KoinSetup getters are called only when these types are first requested, not
            // while the modules are built.
            single<NotificationListener> { KoinSetup.getNotificationCenter() }
            single<NetworkBadgeSource> { KoinSetup.getNetworkBadge() }
            factory<OpenPlayerEventBus> {
                KoinServiceLocator.openPlayerEventBus
            }

            factory<ConfigRepository> { ConfigsDi.getConfigRepository() }
        }

        val mappingModule = module {
            // Each lookup creates a new NavigationMapper, but every one receives the
            // topBarItemList and useCast captured at setup.
            factory<DtoMapper<ContentItem, MobileNavigation>> { NavigationMapper(topBarItemList, useCast) }
        }

        val authModule = module {
            factory<AuthStateUseCase> {
                AuthDiModule.sessionUseCase
            }
        }

        // koinApplication creates an isolated application rather than starting the global one, and
        // this assignment replaces any previously stored container.
        NavigationModule.app = koinApplication {
            modules(listOf(styleModule, sharedDependenciesModule, mappingModule , authModule))
        }
    }
}
