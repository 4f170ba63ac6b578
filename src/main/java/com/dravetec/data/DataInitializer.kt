/*
 * Builds an isolated Koin dependency graph for the data layer and exposes selected bindings as
 * read-only properties. initialize runs the configs setup and then assembles the context,
 * database, repository and coroutine modules into a Koin application stored on
 * DataModule.INSTANCE.app. Every property calls get() on each read and caches nothing, so whether
 * callers share an instance depends on whether its binding is a single or a factory.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.styling.MutableStyleProvider
import com.dravetec.core.styling.StyleProvider
import com.dravetec.data.db.AppDatabase
import com.dravetec.data.db.catalog.CatalogDao
import com.dravetec.data.db.recently_watched.RecentlyWatchedDao
import com.dravetec.data.db.watchlist.WatchListDao
import com.dravetec.data.db.watchlist.WatchListRxDao
import com.dravetec.data.db.watchlist.WatchListRxDaoImpl
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.di.DataModule
import com.dravetec.data.di.coroutineContextModule
import com.dravetec.data.di.coroutineScopeModule
import com.dravetec.data.local.alexa.DynamicCapabilityReporter
import com.dravetec.data.log.LogStateProvider
import com.dravetec.data.remote.interceptors.MockAssetInterceptor
import com.dravetec.data.repository.AndroidApiRepositoryImpl
import com.dravetec.data.repository.GeoLocationRepositoryImpl
import com.dravetec.data.repository.watchlist.WatchListRepositoryImpl
import com.dravetec.domain.repository.GeolocationRepository
import com.dravetec.domain.repository.LabelRepository
import com.dravetec.domain.repository.MvpdRepository
import com.dravetec.domain.repository.RefreshRepository
import com.dravetec.domain.usecase.GeolocationUseCase
import com.dravetec.domain.usecase.VideoUseCase
import com.dravetec.domain.usecase.auth.CheckEntitlementsUseCase
import com.dravetec.domain.usecase.auth.SignOutUseCase
import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import com.dravetec.libraries.auth.core.data.auth_manager.AuthManager
import com.dravetec.libraries.auth.core.data.auth_provider.LegacyAuthProvider
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.libraries.recently_watched.data.repository.RecentlyWatchedRepository
import com.dravetec.libraries.watch_list.data.repository.WatchListRepository
import org.koin.core.component.get
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object DataInitializer : DataKoinComponent {

    /**
     * Because the value is resolved on every access, reading a property before initialize has
     * built the graph fails at resolution time rather than returning a default.
     */
    val config: LocalAppConfig
        get() = get()

    val baseConfig: RemoteAppConfig
        get() = get()

    val saveRecentlyWatchedUseCase: SaveRecentlyWatchedUseCase
        get() = get()

    val refreshRepository: RefreshRepository
        get() = get()

    val checkEntitlementsUseCase: CheckEntitlementsUseCase
        get() = get()

    val dynamicCapabilityReporter: DynamicCapabilityReporter
        get() = get()

    val loadContentUseCase: LoadContentUseCase
        get() = get()

    val videoUseCase: VideoUseCase
        get() = get()

    val messagesProvider: MessagesProvider
        get() = get()

    val labelRepository: LabelRepository
        get() = get()

    val recentlyWatchedRepository: RecentlyWatchedRepository
        get() = get()

    val signOutUseCase: SignOutUseCase
        get() = get()

    val mutableStyleProvider: MutableStyleProvider
        get() = get()

    val styleProvider: StyleProvider
        get() = get()

    val mvpdRepository: MvpdRepository
        get() = get()

    val watchListRepository: WatchListRepository
        get() = get()

    /**
     * Volatile makes a completed initialization visible to threads that read the flag, while
     * writes happen only inside the synchronized initialize.
     */
    @Volatile
    private var initialized = false

    /**
     * Synchronized serializes concurrent callers, so the graph is built at most once. Any later
     * call returns early and ignores the context and logStateProvider it is given.
     */
    @Synchronized
    fun initialize(
        applicationContext: Context,
        logStateProvider: LogStateProvider
    ): DataInitializer {
        if (initialized) return this

        // The flag is set only after both setup steps return, so if either one throws, the next
        // call retries from the beginning.
        ConfigsDi.init(applicationContext)
        initKoin(applicationContext, logStateProvider)
        initialized = true
        return this
    }

    private fun initKoin(
        applicationContext: Context,
        logStateProvider: LogStateProvider
    ) {
        // Binds the application context as a single, so the database builder and any other
        // definition can resolve it with get().
        val contextModule = module {
            single<Context> { applicationContext }
        }
        val dataModule = module {
            // Factory bindings build a fresh object on every resolution, while the singles below
            // are created on first request and then reused.
            factory<GeolocationRepository> { GeoLocationRepositoryImpl(dataSource = get()) }

            factory<GeolocationUseCase> { GeolocationUseCase(get()) }

            single<CheckEntitlementsUseCase> { CheckEntitlementsUseCase(get()) }

            single<RefreshRepository> { AndroidApiRepositoryImpl(androidApiDataSource = get()) }

            single<WatchListRxDao> { WatchListRxDaoImpl(get()) }

            single<WatchListRepository> { WatchListRepositoryImpl(dataSource = get(), watchlistStorage = get()) }

            // Reads AuthDiModule.authManager each time it is resolved, so callers get the
            // property's current value rather than one captured when the module was built.
            factory<AuthManager> { AuthDiModule.authManager }

            // The non-null assertion throws a NullPointerException at resolution if authProvider
            // is still null at that moment.
            factory<LegacyAuthProvider> { AuthDiModule.authProvider!! }
        }

        val dataDbModule = module {
            // The local helpers only wrap AppDatabase.getInstance and its DAO accessors, keeping
            // the single definitions below short.
            fun buildDatabase(context: Context): AppDatabase = AppDatabase.getInstance(context)

            fun catalogDao(appDb: AppDatabase): CatalogDao = appDb.catalogDao()

            fun recentlyWatchedDao(appDb: AppDatabase): RecentlyWatchedDao = appDb.recentlyWatchedDao()

            fun watchlistDao(appDb: AppDatabase): WatchListDao = appDb.watchlistDao()

            single<AppDatabase> { buildDatabase(context = get()) }
            // Each DAO single resolves AppDatabase through get(), so all DAOs come from the same
            // database single, which is opened on the first request.
            single<RecentlyWatchedDao> { recentlyWatchedDao(appDb = get()) }
            single<WatchListDao> { watchlistDao(appDb = get()) }
            single<CatalogDao> { catalogDao(appDb = get()) }
            single<MockAssetInterceptor> { MockAssetInterceptor() }
        }

        // koinApplication builds a standalone application instead of starting global Koin. The
        // fully qualified com.dravetec.data.DataModule is a different symbol from the imported
        // di.DataModule that holds the result.
        DataModule.INSTANCE.app = koinApplication {
            modules(
                contextModule,
                module(moduleDeclaration = com.dravetec.data.DataModule(logStateProvider, applicationContext)),
                dataDbModule,
                dataModule,
                coroutineContextModule(),
                coroutineScopeModule(),
            )
        }
    }
}
