/*
 * Builds a separate Koin application for the genre micro-app and hands it to GenreModule. The
 * application has three modules: one for the styling provider, one for services read from
 * KoinServiceLocator and DataInitializer, and one for mappers keyed by the model they produce.
 * initialize runs this setup and then KoinSetup.init at most once, behind a lock.
 */
package com.dravetec.microapp.genre

import com.dravetec.KoinSetup
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.styling.StyleProvider
import com.dravetec.data.DataInitializer
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.genre.di.GenreModule
import com.dravetec.microapp.genre.mapping.ListMapper
import com.dravetec.microapp.genre.mapping.TabBarMapper
import com.dravetec.microapp.genre.model.GenreModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object GenreKoinInstaller {
    /**
     * Set only after both setup steps return, so if either throws, the flag stays false and the
     * next call retries everything.
     */
    @Volatile private var initialized = false

    @Synchronized
    fun initialize(stylingManager: StyleProvider): GenreKoinInstaller {
        // Because initialize is synchronized, concurrent first calls install the modules only
        // once, and later calls skip straight to the return.
        if (!initialized) {
            installKoinModules(stylingManager)
            KoinSetup.init(stylingManager)
            initialized = true
        }
        return this
    }

    /**
     * This is public and has no guard, so each direct call builds and passes a new application.
     */
    fun installKoinModules(stylingManager: StyleProvider) {
        val entertainmentStylingModule = module {
            single<StyleProvider> { stylingManager }
        }
        val entertainmentServicesModule = module {
            // Lambdas run on first request. Singles keep that first value, while factories read
            // the locator again on every get.
            single<FragmentRouter> { KoinServiceLocator.router }
            single<Placeholders?> {
                KoinServiceLocator.baseConfig.channel?.networkBranding?.placeholders
            }
            // The list mapper's image width, which the configuration does not give and the
            // components' ImageModel does not take.
            single<Int?> { 0 }
            single { GenreStyling(get<StyleProvider>()) }
            // The ScreenNavigation comes from parametersOf at injection time.
            viewModel { params -> GenreViewModel(params.get<ScreenNavigation>()) }
            factory<LoadContentUseCase> { DataInitializer.loadContentUseCase }
            single<AnalyticsTracker> { KoinServiceLocator.analytics }
            factory<AmcnResources> { KoinServiceLocator.resources }
            factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }
        }
        val entertainmentMappingModule = module {
            // Mappers are qualified by the type of model they produce
            factory<DtoMapper<ContentItem, GenreModel>>(named<GenreModel>()) {
                TabBarMapper()
            }
            factory<DtoMapper<ContentItem, ListModel>>(named<ListModel>()) {
                ListMapper(get<Placeholders>(), get<Int>())
            }
        }

        // koinApplication is not started globally, so these bindings resolve only through
        // GenreModule's app.
        GenreModule.INSTANCE.setApp(koinApplication { modules(listOf(
            entertainmentStylingModule,
            entertainmentServicesModule,
            entertainmentMappingModule
        )) })
    }
}
