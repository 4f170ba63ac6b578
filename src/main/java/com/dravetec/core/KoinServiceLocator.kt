/*
 * Builds an isolated Koin application from three modules, installs it in DefaultKoinHolder, and
 * then serves dependencies through read-only properties. init wraps initKoin behind a
 * synchronized, volatile flag, so only the first successful call builds the graph. Every later
 * call ignores its arguments and returns the same object. Each property calls get() on every read
 * and caches nothing, so it resolves against whatever application was installed. How long a
 * returned object lives depends on how its type is declared in the modules.
 */
package com.dravetec.core

import android.content.Context
import com.dravetec.core.alexa.event_bus.DeeplinkEventBus
import com.dravetec.core.alexa.event_bus.search.SearchEventBus
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.event_bus.MParticleEventBus
import com.dravetec.core.auth.event_bus.SubscriptionActivatedBus
import com.dravetec.core.auth.event_bus.SubscriptionInactiveBus
import com.dravetec.core.auth.event_bus.SubscriptionPausedBus
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.DefaultKoinHolder
import com.dravetec.core.di.KoinAware
import com.dravetec.core.di.Qualifiers
import com.dravetec.core.downloads.event_bus.ShowPopUpBus
import com.dravetec.core.environment.StorageInfo
import com.dravetec.core.eventbus.CastingVisibilityBus
import com.dravetec.core.eventbus.InAppMessagingRegistrationBus
import com.dravetec.core.eventbus.OpenCommandBus
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.routing.DeeplinkHolder
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.event_bus.AppsFlyerDeepLinkEventBus
import com.dravetec.core.routing.event_bus.CastingStatusEventBus
import com.dravetec.core.routing.event_bus.NavigationLoadedEventBus
import com.dravetec.core.routing.event_bus.OpenPlayerEventBus
import com.dravetec.core.utils.AdvertisingIdProvider
import com.dravetec.core.utils.AppUtils
import com.dravetec.core.watchlist.WatchListUpdatesBus
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.get
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * Singleton object whose getters read from the Koin application that init installs through
 * DefaultKoinHolder.
 */
object KoinServiceLocator : KoinAware {

    /**
     * Reads of this flag are visible across threads, but it is written only inside the
     * synchronized init.
     */
    @Volatile
    private var initialized = false

    /**
     * Has no guard of its own: a direct call builds and installs a fresh application each time and
     * never touches the initialized flag.
     */
    fun initKoin(
        localAppConfig: LocalAppConfig,
        analytics: AnalyticsTracker,
        router: FragmentRouter,
        context: Context,
        featureFlagRepository: FeatureFlagsProvider,
    ) {

        // ServiceModule receives the runtime objects handed to init; with createdAtStart false,
        // its singles are built on first resolution rather than when the modules load.
        val serviceModule = module(
            createdAtStart = false,
            moduleDeclaration = ServiceModule(router, localAppConfig, analytics, featureFlagRepository, context),
        )

        // DataModule is given only the local configuration.
        val dataModule = module(
            createdAtStart = false,
            moduleDeclaration = DataModule(localAppConfig),
        )

        // Application-wide event bus singletons
        val factoryModule = module(createdAtStart = false) {
            // Each factory's type matches Koin's definition signature, so it is registered as a
            // single. The first get for that type builds the bus, and later gets return the same
            // instance.
            single(definition = RoutingEventBusFactory)
            // No property in this object exposes AppRestartEventBus or PasswordChangedEventBus;
            // callers must resolve those by type.
            single(definition = AppRestartEventBusFactory)
            single(definition = DownloadsEventBusFactory)
            single(definition = OpenCommandBusFactory)
            single(definition = InAppMessagingRegistrationBusFactory)
            single(definition = CastingVisibilityBusFactory)
            single(definition = OpenPlayerEventBusFactory)
            single(definition = PasswordChangedEventBusFactory)
            single(definition = AnalyticsEventBusFactory)
            single(definition = AppsFlyerDeepLinkEventBusFactory)
            single(definition = CastingStatusEventBusFactory)
            single(definition = WatchlistFactory)
            single(definition = SubscriptionInactiveBusFactory)
            single(definition = SubscriptionActivatedBusFactory)
            single(definition = SubscriptionPausedBusFactory)
            single(definition = AlexaEventBusFactory)
        }

        // koinApplication creates a standalone application that is not registered globally. These
        // getters therefore see it only through the holder that setApp fills.
        DefaultKoinHolder.INSTANCE.setApp(
            koinApplication {
                modules(listOf(serviceModule, dataModule, factoryModule))
            },
        )
    }

    /**
     * Locks on the object, so concurrent callers wait, then see the flag set and skip initKoin.
     * Returning this allows chained access such as init(...).router.
     */
    @Synchronized
    fun init(
        localAppConfig: LocalAppConfig,
        analytics: AnalyticsTracker,
        router: FragmentRouter,
        context: Context,
        featureFlagRepository: FeatureFlagsProvider,
    ): KoinServiceLocator {
        if (!initialized) {
            initKoin(localAppConfig, analytics, router, context, featureFlagRepository)
            // Set only after initKoin returns, so if initKoin throws, the flag stays false and the
            // next init retries.
            initialized = true
        }
        return this
    }

    /**
     * Not declared in factoryModule, so this and similar getters resolve only if serviceModule or
     * dataModule supplies the type.
     */
    val config: LocalAppConfig get() = get()
    /**
     * The qualifier picks a dispatcher binding, and a CoroutineDispatcher is itself a
     * CoroutineContext.
     */
    val coroutineContext: CoroutineContext get() = get<CoroutineDispatcher>(qualifier = Qualifiers.ioCoroutineContext)
    val mainCoroutineContext: CoroutineContext get() = get<CoroutineDispatcher>(qualifier = Qualifiers.mainCoroutineContext)
    val utils: AdvertisingIdProvider get() = get()
    val resources: AmcnResources get() = get()

    val router: FragmentRouter get() = get()
    val analytics: AnalyticsTracker get() = get()
    val networking: NetworkStateSource get() = get()

    /**
     * Resolves the same unqualified LocalAppConfig binding as config, so both getters return
     * whatever that binding yields.
     */
    val configCopy: LocalAppConfig
        get() = get()
    val routing: DeeplinkHolder get() = get()
    val castingStatusEventBus: CastingStatusEventBus get() = get()
    val eventBus: CastingVisibilityBus get() = get()
    val inAppMessagingRegistrationBus: InAppMessagingRegistrationBus get() = get()
    val environment: StorageInfo get() = get()
    /**
     * Qualified lookup of the application CoroutineScope binding.
     */
    val ioDispatcherScope: CoroutineScope get() = get(qualifier = Qualifiers.applicationCoroutineScope)
    val features: FeatureFlagsProvider get() = get()
    val navigationLoadedEventBus: NavigationLoadedEventBus get() = get()
    val authEventBus: SubscriptionActivatedBus get() = get()
    val subscriptionInactiveBus: SubscriptionInactiveBus get() = get()
    val subscriptionPausedBus: SubscriptionPausedBus get() = get()
    val baseConfig: RemoteAppConfig get() = get()
    val analyticsEventBus: MParticleEventBus get() = get()
    val openPlayerEventBus: OpenPlayerEventBus get() = get()
    val alexaEventBus: DeeplinkEventBus get() = get()
    val openCommandBus: OpenCommandBus get() = get()
    val alexaSearchEventBus: SearchEventBus get() = get()
    val downloadsEventBus: ShowPopUpBus get() = get()
    val appUtils: AppUtils get() = get()
    val appsFlyerDeepLinkEventBus: AppsFlyerDeepLinkEventBus get() = get()
    val watchlist: WatchListUpdatesBus get() = get()
}
