/*
 * Builds a private Koin application for the details screen and hands it to DetailsDiModule, so its
 * bindings resolve apart from any global Koin context. Most bindings forward to objects already
 * held by KoinServiceLocator or DataInitializer, so those must be ready before the first lookup.
 * initialize runs setup once under a lock, then calls KoinSetup.init.
 */
package com.dravetec.microapp.details

import com.dravetec.KoinSetup
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.styling.StyleProvider
import com.dravetec.data.DataInitializer
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedItemsUseCase
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.details.di.DetailsDiModule
import com.dravetec.microapp.details.mapping.PageMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object DetailsKoinInitializer {
    /**
     * Read and written only inside the synchronized initialize; calling setUpKoin directly skips
     * it and builds a new app each time.
     */
    @Volatile
    private var initialized = false

    fun setUpKoin(stylingManager: StyleProvider) {
        val stylingModule = module {
            single<StyleProvider> { stylingManager }
        }
        val servicesModule = module {
            single<FragmentRouter> { KoinServiceLocator.router }
            // Resolves to null when channel or networkBranding is absent.
            single<Placeholders?> { KoinServiceLocator.baseConfig.channel?.networkBranding?.placeholders }
            // The mappers' card width: the config's image placeholder, its one image Int.
            single<Int> { KoinServiceLocator.configCopy.defaultImagePlaceholderResId }
            single<DetailsStyleProvider> { DetailsStyleProvider(get<StyleProvider>()) }
            // The ScreenNavigation must be supplied as a parameter when the ViewModel is
            // requested.
            viewModel { params -> DetailsViewModel(navigation = params.get<ScreenNavigation>()) }
            // A factory, so each request reads DataInitializer's current value.
            factory<LoadContentUseCase> { DataInitializer.loadContentUseCase }
            factory<GetRecentlyWatchedItemsUseCase> { GetRecentlyWatchedItemsUseCase(DataInitializer.recentlyWatchedRepository) }
            single<AnalyticsTracker> { KoinServiceLocator.analytics }
            factory<AmcnResources> { KoinServiceLocator.resources }
            factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }
        }

        val mappingModule = module {
            // Both arguments are resolved by type from these modules on each request.
            factory { PageMapper(get(), get()) }
        }

        val koinApp = koinApplication {
            modules(listOf(stylingModule, servicesModule, mappingModule))
        }
        DetailsDiModule.instance.setApp(koinApp)
    }

    @Synchronized
    fun initialize(stylingManager: StyleProvider): DetailsKoinInitializer {
        // The flag is set only after both calls return, so a throw leaves it false and the next
        // call retries.
        if (!initialized) {
            setUpKoin(stylingManager)
            KoinSetup.init(stylingManager)
            initialized = true
        }
        return this
    }
}
