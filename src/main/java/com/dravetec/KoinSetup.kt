/*
 * Builds a Koin dependency graph from the caller's styling provider, download repository and EPG
 * repository plus services read from KoinServiceLocator, then hands it to AppDi. init runs
 * setupKoin at most once, so later calls keep the first graph and ignore their arguments.
 * getNetworkBadge and getNotificationCenter resolve singletons registered in setupKoin, so they
 * rely on init having run.
 */
package com.dravetec

import com.dravetec.base.utils.FocusStayDelayTracker
import com.dravetec.components.helpers.blur.BlurEffect
import com.dravetec.components.helpers.blur.BlurEffectDefault
import com.dravetec.components.helpers.blur.BlurMainThread
import com.dravetec.components.network_badge.NetworkBadgeSource
import com.dravetec.components.network_badge.NetworkBadgeViewModel
import com.dravetec.components.notifications.NotificationCardMapper
import com.dravetec.components.notifications.NotificationListener
import com.dravetec.components.notifications.NotificationNavigationDataMapper
import com.dravetec.components.notifications.NotificationObserverRegistry
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.downloads.DownloadRepositoryImpl
import com.dravetec.core.downloads.event_bus.ShowPopUpBus
import com.dravetec.core.epg.EmptyEpgRepository
import com.dravetec.core.epg.EpgRepository
import com.dravetec.core.m15.feature_flags.AMCNFeatureFlags
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.styling.StyleProvider
import com.dravetec.dialogs.pop_up.PopUpType
import com.dravetec.dialogs.pop_up.PopUpViewModel
import com.dravetec.di.AppDi
import com.dravetec.di.AppKoinComponent
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.get
import org.koin.dsl.module

object KoinSetup : AppKoinComponent {
    /**
     * Read and written only inside the synchronized init; it becomes true only after setupKoin
     * returns, so a setup that throws leaves it false and the next init tries again.
     */
    @Volatile
    private var initialized = false

    /**
     * The three arguments are captured by the module lambdas, so the graph returns exactly these
     * instances rather than building new ones.
     */
    private fun setupKoin(
        stylingManager: StyleProvider,
        downloads: DownloadRepository<*>,
        epgDataManager: EpgRepository,
    ) {
        val stylingModule =
            module {
                single<StyleProvider> { stylingManager }
            }

        val appModule =
            module {
                // Core services via KoinServiceLocator
                single<AmcnResources> { KoinServiceLocator.resources }
                single<AnalyticsTracker> { KoinServiceLocator.analytics }
                // Created lazily on first request, then reused for the life of this Koin
                // application.
                single<FocusStayDelayTracker> { FocusStayDelayTracker() }
                single<LocalAppConfig> { KoinServiceLocator.configCopy }
                single<RemoteAppConfig> { KoinServiceLocator.baseConfig }
                single<FragmentRouter> { KoinServiceLocator.router }
                single<ShowPopUpBus> { KoinServiceLocator.downloadsEventBus }
                single<DownloadRepository<*>> { downloads }
                single<EpgRepository> { epgDataManager }

                single<NotificationNavigationDataMapper> { NotificationNavigationDataMapper() }
                // The constructor argument is resolved from this same graph when the mapper is
                // first requested.
                single<NotificationCardMapper> { NotificationCardMapper(get()) }
                single<NotificationListener> { NotificationObserverRegistry() }
                // Registered as a single, so every getNetworkBadge call returns the same view
                // model instance.
                single<NetworkBadgeSource> { NetworkBadgeViewModel(get()) }

                // Builds a new PopUpViewModel on each request; callers must pass three parameters
                // in this order: content id, secondary id, pop-up type.
                factory {
                        (
                                contentId: String,
                                secondaryContentId: String,
                                type: PopUpType,
                        ),
                        ->
                        PopUpViewModel(
                            nId = contentId,
                            secondaryId = secondaryContentId,
                            providerType = type,
                        )
                    }

                // Expose feature flags as a Flow for Koin injection
                factory<Flow<AMCNFeatureFlags>> { KoinServiceLocator.features.observeFlags() }

                // Provide global BlurEffect instance
                single<BlurEffect> {
                    // Evaluated once, on the first BlurEffect lookup, because single caches the
                    // result; later config changes do not switch the implementation.
                    if (KoinServiceLocator.config.shouldUseMainThreadBlur()) {
                        BlurMainThread()
                    } else {
                        BlurEffectDefault()
                    }
                }
            }

        // koinApplication creates a standalone Koin instance rather than starting the global one,
        // so resolution goes through whatever AppDi exposes.
        AppDi.instance.setApp(org.koin.dsl.koinApplication { modules(listOf(stylingModule, appModule)) })
    }

    fun getNetworkBadge(): NetworkBadgeSource = get()

    fun getNotificationCenter(): NotificationListener = get()

    @Synchronized
    fun init(
        stylingManager: StyleProvider,
        downloads: DownloadRepository<*> = DownloadRepositoryImpl(),
        epgDataManager: EpgRepository = EmptyEpgRepository(),
    ): KoinSetup =
        apply {
            // Because init is synchronized, two threads cannot both pass this check and build the
            // graph twice.
            if (!initialized) {
                this.setupKoin(stylingManager, downloads, epgDataManager)
                initialized = true
            }
        }
}
