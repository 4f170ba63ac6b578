/*
 * Builds the category feature's dependencies in its own Koin application instead of the global
 * one. initialize runs this once, then calls the shared KoinSetup with the same style provider.
 * Most bindings read values held by KoinServiceLocator and DataInitializer.
 */
package com.dravetec.microapp.category

import com.dravetec.KoinSetup
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.styling.StyleProvider
import com.dravetec.data.DataInitializer
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedItemsUseCase
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.category.di.CategoryModule
import com.dravetec.microapp.category.mapping.ListModuleMapper
import com.dravetec.microapp.category.mapping.PageModuleMapper
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object CategoryKoinSetup {

    @Volatile
    private var initialized = false

    /**
     * Concurrent first callers wait on the lock, so only one thread builds the modules, and every
     * call returns the object for chaining.
     */
    @Synchronized
    fun initialize(stylingManager: StyleProvider): CategoryKoinSetup {
        if (!initialized) {
            setupKoin(stylingManager)
            KoinSetup.init(stylingManager)
            // The flag is set only after both steps succeed, so if either throws, the next call
            // repeats the whole setup.
            initialized = true
        }
        return this
    }

    fun setupKoin(stylingManager: StyleProvider) {
        val stylingModule = org.koin.dsl.module {
            single<StyleProvider> { stylingManager }
        }

        val appModule = module {
            single<FragmentRouter> { KoinServiceLocator.router }
            // Any link in this chain may be null, so consumers must accept a null Placeholders.
            single<Placeholders?> { KoinServiceLocator.baseConfig.channel?.networkBranding?.placeholders }
            // This string must match both mapper lookups exactly, because no unqualified Int is
            // bound here.
            single<Int>(qualifier = named("defaultImagePlaceholderResId")) {
                KoinServiceLocator.configCopy.defaultImagePlaceholderResId
            }
            single { CategoryStyleProvider(get()) }
            factory { CategoryViewModel(get()) }
            // Factories re-read their source on each resolution, while singles keep their first
            // value.
            factory<LoadContentUseCase> { DataInitializer.loadContentUseCase }
            factory { GetRecentlyWatchedItemsUseCase(DataInitializer.recentlyWatchedRepository) }
            single<AnalyticsTracker> { KoinServiceLocator.analytics }
            factory<AmcnResources> { KoinServiceLocator.resources }
            factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }
        }

        val mappingModule = module {
            factory { PageModuleMapper(get(), get(qualifier = named("defaultImagePlaceholderResId"))) }
            factory { ListModuleMapper(get(), get(qualifier = named("defaultImagePlaceholderResId")), get()) }
        }

        val allModules = listOf(stylingModule, appModule, mappingModule)
        // koinApplication is never started globally, so these definitions are reachable only
        // through CategoryModule.instance.
        CategoryModule.instance.setApp(koinApplication { modules(allModules) })
    }
}
