/*
 * Registers the data layer's dependency bindings in a Koin module. These cover remote sources,
 * caches, repositories, use cases, interceptors, event buses and coroutine helpers. DataModule is
 * itself a function from Module to Unit, so a caller applies it by invoking it on a module. Each
 * binding's lambda hands the resolving Scope and the ParametersHolder to a definition object,
 * which builds the instance. The two constructor values, logStateProvider and context, are
 * captured by the lambdas that need them rather than looked up in Koin; single bindings are built
 * once and reused, while factory bindings are rebuilt on each request.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.content_compiler.data.source.remote.ContentCompilerApi
import com.dravetec.content_compiler.domain.ContentCompilerInteractor
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.Qualifiers
import com.dravetec.core.alexa.event_bus.DeeplinkEventBus
import com.dravetec.core.alexa.event_bus.search.SearchEventBus
import com.dravetec.core.auth.event_bus.SubscriptionActivatedBus
import com.dravetec.core.auth.event_bus.SubscriptionInactiveBus
import com.dravetec.core.auth.event_bus.SubscriptionPausedBus
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.styling.MutableStyleProvider
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Styles
import com.dravetec.data.content_compiler.ContentCompiler
import com.dravetec.data.db.recently_watched.RxRecentlyWatchedDao
import com.dravetec.data.db.watchlist.WatchListRxDao
import com.dravetec.data.local.alexa.DynamicCapabilityReporter
import com.dravetec.data.local.androidapi.AndroidApiDataSource
import com.dravetec.data.local.mvpd.cache.MvpdCache
import com.dravetec.data.local.styling.cache.StylesCache
import com.dravetec.data.log.LogStateProvider
import com.dravetec.data.remote.CatalogSource
import com.dravetec.data.remote.ContinueWatchingSource
import com.dravetec.data.remote.GeoLocationSource
import com.dravetec.data.remote.IdNameMapSource
import com.dravetec.data.remote.MvpdSource
import com.dravetec.data.remote.PlaybackSource
import com.dravetec.data.remote.RemoteCacheSource
import com.dravetec.data.remote.RemoteConfigSource
import com.dravetec.data.remote.RemoteDataSource
import com.dravetec.data.remote.StylesSource
import com.dravetec.data.remote.UrlSource
import com.dravetec.data.remote.WatchListSource
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.AccountIdHeadersInterceptor
import com.dravetec.data.remote.interceptors.BookMarkHeadersInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.domain.repository.ContractRepository
import com.dravetec.domain.repository.GeolocationRepository
import com.dravetec.domain.repository.LabelRepository
import com.dravetec.domain.repository.MarkerRepository
import com.dravetec.domain.repository.MessagesRepository
import com.dravetec.domain.repository.MvpdRepository
import com.dravetec.domain.repository.RefreshRepository
import com.dravetec.domain.repository.StylingRepository
import com.dravetec.domain.repository.SyncRepository
import com.dravetec.domain.repository.TagRepository
import com.dravetec.domain.repository.VideoRepository
import com.dravetec.domain.usecase.CatalogUseCase
import com.dravetec.domain.usecase.ClearCatalogUseCase
import com.dravetec.domain.usecase.ContentCompilerUseCase
import com.dravetec.domain.usecase.GeolocationUseCase
import com.dravetec.domain.usecase.MessagesUseCase
import com.dravetec.domain.usecase.StylingUseCase
import com.dravetec.domain.usecase.VideoUseCase
import com.dravetec.domain.usecase.auth.CheckEntitlementsUseCase
import com.dravetec.domain.usecase.auth.SignOutUseCase
import com.dravetec.domain.usecase.recently_watched.ClearRecentlyWatchedUseCase
import com.dravetec.domain.usecase.recently_watched.GetAllRecentlyWatchedUseCase
import com.dravetec.domain.usecase.recently_watched.GetContentItemUseCase
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedListUseCase
import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import com.dravetec.domain.usecase.watchlist.ClearWatchListUseCase
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import com.dravetec.libraries.auth.core.data.auth_manager.AuthManager
import com.dravetec.libraries.auth.core.data.auth_provider.ExtendedAuthProvider
import com.dravetec.libraries.auth.core.data.auth_provider.LegacyAuthProvider
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.base.data.source.local.assets.AssetsDataSource
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.configs.data.source.ConfigKoinComponent
import com.dravetec.libraries.configs.domain.AppConfigProvider
import com.dravetec.libraries.configs.domain.GetEnvironmentAlias
import com.dravetec.libraries.configs.domain.GetEnvironmentId
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.repository.ContentCompilerDataRepository
import com.dravetec.libraries.content_compiler.domain.ContentLoader
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerModule
import com.dravetec.libraries.recently_watched.data.repository.RecentlyWatchedRepository
import com.dravetec.libraries.watch_list.data.repository.WatchListRepository

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import org.koin.core.module.Module

/**
 * Holds the two values that the bindings cannot get from Koin themselves. Both are fixed for the
 * lifetime of this object and are shared by every binding that reads them.
 */
class DataModule(
    private val logStateProvider: LogStateProvider,
    private val context: Context,
) : (Module) -> Unit {
    /**
     * Only declares definitions, so calling this builds nothing yet. Koin runs a single's lambda
     * on its first resolution and then caches the result, while a factory's lambda runs on every
     * resolution, so the order of these lines does not decide creation order. Each bound type
     * appears once in this module, so no binding here overrides another.
     */
    override fun invoke(scope: Module
    ) {
        // Running the body with the module as receiver lets the single and factory calls resolve
        // on it without naming it each time.
        with(scope) {
            // The binding key uses a variance-projected Converter type, so a consumer must request
            // exactly this projection to resolve it. Because it is a factory, each request gets a
            // new converter instance.
            factory<Converter<in ContentCompilerModule, out ContentItem>> { ContentCompilerMapperDefinition(this, it) }
            single<LocalAppConfig> { ConfigProvider(this, it) }
            single<RemoteAppConfig> { AppConfigDefinition(this, it) }
            factory<NetworkStateSource> { NetworkingDefinition(this, it) }
            // The definition object is constructed inside the lambda with the captured
            // logStateProvider and then invoked with scope and parameters. Because this is a
            // single, that construction happens once, on first resolution. The same two-step
            // pattern is used on each line that passes logStateProvider.
            single<RemoteConfigSource> { RemoteSourceDefinition(logStateProvider)(this, it) }
            single<MvpdSource> { RetrofitSourceProvider(logStateProvider)(this, it) }
            single<ContentCompilerApi> { ContentCompilerRemoteSourceProvider(logStateProvider)(this, it) }
            // A factory, so each consumer of ContentCompiler gets its own instance, while the
            // ContentCompilerApi it may depend on is a single.
            factory<ContentCompiler> { ContentCompilerDefinition(this, it) }
            factory<LabelRepository> { RemoteRepositoryDefinition(this, it) }
            single<RemoteDataSource> { MessagesRemoteDefinition(this, it) }
            single<StylesCache> { StylingCacheDefinition(this, it) }
            single<AssetsDataSource> { AssetsDefinition(this, it) }
            single<StylingRepository> { RepositoryDefinition(this, it) }
            single<StylingUseCase<Styles>> { StylingUseCaseDefinition(this, it) }
            single<StyleProvider> { StylingAdapterDefinition(this, it) }
            single<MutableStyleProvider> { StylingDefinition(this, it) }
            single<AndroidApiDataSource> { AndroidApiDefinition(this, it) }
            single<ConfigKoinComponent> { ConfigsDataSourceDefinition(this, it) }
            single<PlaybackSource> { ApiSourceDefinition(logStateProvider)(this, it) }
            single<RxRecentlyWatchedDao> { RecentlyWatchedRepositoryDefinition(this, it) }
            // Registered as a single right after the RxRecentlyWatchedDao single, so any lookup of
            // the DAO from this definition receives the one shared DAO instance.
            single<RecentlyWatchedRepository> { RecentlyWatchedRepositoryImplDefinition(this, it) }
            // Each injection asks ConfigsDi, which keeps one PreferencesRepository.
            factory<PreferencesRepository> { ConfigsRepositoryDefinition(this, it) }
            single<GetRecentlyWatchedListUseCase> { RecentlyWatchedFactoryProvider(this, it) }
            single<ClearRecentlyWatchedUseCase> { RecentlyWatchedUseCaseProvider(this, it) }
            single<GetAllRecentlyWatchedUseCase> { RecentlyWatchedSyncUseCaseProvider(this, it) }
            single<SaveRecentlyWatchedUseCase> { RecentlyWatchedListUseCaseDefinition(this, it) }
            // Unlike the other recently-watched use cases around it, this one is a factory, so a
            // new instance is produced for each injection.
            factory<GetContentItemUseCase> { RecentlyWatchedUseCaseDefinition(this, it) }
            // The four interceptors are singles, so each client built from them sees the same
            // interceptor instance for the lifetime of the Koin container.
            single<HeadersInterceptor> { InterceptorProvider(this, it) }
            single<BookMarkHeadersInterceptor> { HeaderInterceptorProvider(this, it) }
            single<AccessTokenInterceptor> { AuthInterceptorProvider(this, it) }
            single<AccountIdHeadersInterceptor> { LoggingInterceptorProvider(this, it) }
            single<ContractRepository> { RepositoryDefinitionTwo(this, it) }
            single<ContentCompilerDataRepository> { ContentRepositoryDefinition(this, it) }
            // The two environment lookups are factories, so each injection runs its definition
            // again instead of reusing a cached result.
            factory<GetEnvironmentId> { ConfigsDomainDefinition(this, it) }
            factory<GetEnvironmentAlias> { ConfigsDefinition(this, it) }
            single<TagRepository> { RepositoryDefinitionThree(this, it) }
            single<MvpdRepository> { MvpdRepositoryProvider(this, it) }
            // The three subscription buses are separate singles, so a subscriber must resolve the
            // same bus type as the publisher to receive its events.
            single<SubscriptionInactiveBus> { AuthEventBusDefinition(this, it) }
            single<SubscriptionPausedBus> { AuthEventBusDefinitionTwo(this, it) }
            single<SubscriptionActivatedBus> { AuthEventBusDefinition2(this, it) }
            single<AuthRepository> { AuthRepositoryDefinition(this, it) }
            single<SyncRepository> { CatalogRepositoryProvider(this, it) }
            single<FeatureFlagsProvider> { FeatureFlagsDefinition(this, it) }
            // The source is built with the captured logStateProvider before being invoked with
            // scope and parameters, like the other remote sources in this module.
            single<RemoteCacheSource> { ResetPasswordDataSourceDefinition(logStateProvider)(this, it) }
            single<CatalogSource> { RemoteSourceProvider(this, it) }
            single<StylesSource> { StylingRemoteDefinition(logStateProvider)(this, it) }
            single<ContinueWatchingSource> { RemoteSourceDefinition2(logStateProvider)(this, it) }
            factory<ContentCompilerUseCase> { ContentCompilerUseCaseProvider(this, it) }
            factory<CatalogUseCase> { UseCaseProvider2(this, it) }
            factory<MessagesRepository> { MessagesRepositoryDefinition(this, it) }
            single<IdNameMapSource> { RemoteServiceDefinition(this, it) }
            single<MvpdCache> { MvpdCacheProvider(this, it) }
            single<WatchListSource> { RemoteSourceFactoryProvider(logStateProvider)(this, it) }
            single<GetWatchListUseCase> { WatchlistUseCaseDefinition(this, it) }
            single<ClearWatchListUseCase> { WatchlistUseCaseSingleDefinition(this, it) }
            single<GeoLocationSource> { ContentSourceDefinition(logStateProvider)(this, it) }
            single<MarkerRepository> { DataRepositoryDefinition(this, it) }
            single<MessagesUseCase> { UseCaseDefinition(this, it) }
            single<MessagesProvider> { MessagesProviderDefinition(this, it) }
            single<AmcnResources> { AmcnResourcesDefinition(this, it) }
            single<DeeplinkEventBus> { AlexaEventBusDefinition(this, it) }
            single<SearchEventBus> { AlexaSearchEventBusDefinition(this, it) }
            single<UrlSource> { RemoteClientDefinition(this, it) }
            single<VideoRepository> { RemoteRepositoryImplDefinition(this, it) }
            single<VideoUseCase> { UseCaseDefinition2(this, it) }
            // Captures the constructor's context rather than resolving one from Koin, so the
            // reporter uses whatever context this module was built with.
            single<DynamicCapabilityReporter> { AlexaCapabilityReporterDefinition(context)(this, it) }
            // The provider handed in from outside is shared as a singleton
            single<LogStateProvider> { LogInstanceDefinition(logStateProvider)(this, it) }
            factory<ClearCatalogUseCase> { UseCaseFactoryProvider(this, it) }
            factory<ContentCompilerInteractor> { ContentCompilerDomainProvider(this, it) }
            // The qualifier is required to resolve this binding, so a plain request for
            // CoroutineContext will not match it. Each request resolves to Dispatchers.IO.
            factory<CoroutineContext>(Qualifiers.ioCoroutineContext) { Dispatchers.IO }
            factory<ContentLoader> { ContentCompilerRepositoryProvider(this, it) }
            factory<LoadContentUseCase> { ContentCompilerProvider(this, it) }
            // Being a factory, each injection gets a new scope with its own SupervisorJob.
            // Cancelling one consumer's scope therefore leaves the others running. Within one
            // scope, a failing child does not cancel its siblings, and the work runs on the IO
            // dispatcher.
            factory<CoroutineScope>(Qualifiers.applicationCoroutineScope) {
                CoroutineScope(SupervisorJob() + Dispatchers.IO)
            }
            // A factory, so each request for ExtendedAuthProvider runs its definition again.
            factory<ExtendedAuthProvider> { AuthProviderProvider2(this, it) }
            factory<SignOutUseCase> { AuthUseCaseDefinition(this, it) }
            // Built directly with no lookups or parameters, giving a new AppConfigProvider on each
            // injection.
            factory<AppConfigProvider> { AppConfigProvider() }
        }
    }
}
