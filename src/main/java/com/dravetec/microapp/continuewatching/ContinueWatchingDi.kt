/*
 * Sets up a separate Koin dependency graph for the continue-watching micro-app and passes it to
 * ContinueWatchingModule.instance. The graph combines the caller's StyleProvider with objects read
 * from KoinServiceLocator and DataInitializer. Those lambdas run only when a type is first
 * resolved, so both holders must be filled by then. Callers go through initialize, which builds
 * the graph once and then runs KoinSetup.init with the same StyleProvider.
 */
package com.dravetec.microapp.continuewatching

import android.content.Context
import com.dravetec.KoinSetup
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.styling.StyleProvider
import com.dravetec.data.DataInitializer
import com.dravetec.domain.usecase.recently_watched.ClearRecentlyWatchedUseCase
import com.dravetec.domain.usecase.recently_watched.GetContentItemUseCase
import com.dravetec.domain.usecase.recently_watched.RemoveRecentlyWatchedUseCase
import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.continuewatching.di.ContinueWatchingModule
import com.dravetec.microapp.continuewatching.mapping.ContinueWatchingMapper
import com.dravetec.microapp.continuewatching.mapping.ListModelMapper
import com.dravetec.microapp.continuewatching.model.ContinueWatchingModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * Micro-app dependency container.
 * Provides a singleton entry point for initializing Koin with StyleProvider.
 */
object ContinueWatchingDi {
    /**
     * Read and written only under initialize's lock. It is set only after both setup steps return,
     * so if either one throws, the next call runs the whole setup again.
     */
    @Volatile
    private var initialized = false

    private fun setupKoin(appContext: Context, styling: StyleProvider) {
        val stylingModule = module {
            single<StyleProvider> { styling }
        }
        val domainModule = module {
            single<FragmentRouter> { KoinServiceLocator.router }
            // As a factory, baseConfig is read again on every resolution. The Placeholders single
            // below is read once and then kept, and it is null when channel or networkBranding is
            // null.
            factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }
            single<Placeholders?> { KoinServiceLocator.baseConfig.channel?.networkBranding?.placeholders }
            // Any Int requested from this graph resolves to this one: the mappers' image width,
            // which the configuration does not give and the components' ImageModel does not take.
            single<Int> { 0 }
            // get() resolves the StyleProvider from stylingModule, because all three modules share
            // one application.
            single<ContinueWatchingStyling> { ContinueWatchingStyling(get()) }
            // The view model's argument comes from the parameters given where it is requested, not
            // from the graph.
            viewModel { params ->
                ContinueWatchingViewModel(params.get())
            }

            // UseCases from data layer
            // Recently Watched - repository from the data layer
            factory { GetContentItemUseCase(DataInitializer.recentlyWatchedRepository) }
            factory { SaveRecentlyWatchedUseCase(DataInitializer.recentlyWatchedRepository) }
            factory { RemoveRecentlyWatchedUseCase(DataInitializer.recentlyWatchedRepository) }
            factory { ClearRecentlyWatchedUseCase(DataInitializer.recentlyWatchedRepository) }

            // Content Compiler UseCase
            factory<LoadContentUseCase> { DataInitializer.loadContentUseCase }

            // Analytics
            single<AnalyticsTracker> { KoinServiceLocator.analytics }

            factory<AmcnResources> { KoinServiceLocator.resources }
        }
        val mappingModule = module {
            // These are factories, so each resolution builds a new mapper, and their arguments are
            // resolved from the other two modules.
            factory<DtoMapper<ContentItem, ContinueWatchingModel>> { ContinueWatchingMapper(get(), get()) }
            factory { ListModelMapper(get(), get(), get()) }
        }
        // koinApplication builds a standalone application that is not started as the global Koin
        // context, so it stays apart from any host graph.
        ContinueWatchingModule.instance.setApp(koinApplication {
            androidContext(appContext)
            modules(listOf(stylingModule, domainModule, mappingModule))
        })
    }

    @Synchronized
    fun initialize(appContext: Context, stylingManager: StyleProvider): ContinueWatchingDi {
        if (!initialized) {
            setupKoin(appContext, stylingManager)
            // Runs after the micro-app graph is stored, with the same StyleProvider.
            KoinSetup.init(stylingManager)
            initialized = true
        }
        return this
    }
}
