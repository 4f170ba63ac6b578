/*
 * Builds a private Koin application for the live TV feature and installs it into LiveTvModule.
 * initialize runs the setup at most once under a lock, then also calls the shared KoinSetup. The
 * styling module wraps the caller's StyleProvider, the core module exposes services from
 * KoinServiceLocator and DataInitializer, and the mapping module builds the content mapper from
 * core bindings.
 */
package com.dravetec.microapp.livetv

import com.dravetec.KoinSetup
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
import com.dravetec.microapp.livetv.di.LiveTvModule
import com.dravetec.microapp.livetv.mapping.PageModuleMapper
import com.dravetec.microapp.livetv.model.LiveTvModel
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object LiveTvKoinSetup {

    /**
     * Volatile so unsynchronized readers see the write; it is set only after both setups return,
     * so a throwing setup is retried on the next call.
     */
    @JvmField
    @Volatile
    var initialized = false

    fun initKoin(stylingManager: StyleProvider) {
        val stylingModule = module {
            single<StyleProvider> { stylingManager }
        }

        val coreModule = module {
            // Singles capture the locator's value on first resolution and keep it, while factories
            // read the locator again on every request.
            single<FragmentRouter> { KoinServiceLocator.router }
            single<Placeholders?> {
                KoinServiceLocator.baseConfig.channel?.networkBranding?.placeholders
            }
            // The cards' image width; ImageModel takes none, so the mappers hold it unread.
            single<Int> { 0 }

            // get() finds the StyleProvider because all three modules are loaded into the same
            // application.
            single<LiveTvStyling> { LiveTvStyling(styling = get()) }

            // Each resolution makes a new view model; callers must pass a ScreenNavigation
            // parameter.
            factory { params ->
                LiveTvViewModel(params.get<ScreenNavigation>())
            }

            factory<LoadContentUseCase> { DataInitializer.loadContentUseCase }
            single<AnalyticsTracker> { KoinServiceLocator.analytics }
            factory<AmcnResources> { KoinServiceLocator.resources }
            factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }
        }

        val mappingModule = module {
            factory<DtoMapper<ContentItem, LiveTvModel>> {
                PageModuleMapper(
                    placeholders = get<Placeholders>(),
                    imageWidth = get<Int>()
                )
            }
        }

        val liveTvApp = koinApplication {
            modules(listOf(stylingModule, coreModule, mappingModule))
        }

        // setApp receives the finished application.
        LiveTvModule.INSTANCE.setApp(liveTvApp)
    }

    @Synchronized
    fun initialize(stylingManager: StyleProvider): LiveTvKoinSetup = apply {
        if (!initialized) {
            initKoin(stylingManager)
            KoinSetup.init(stylingManager)
            initialized = true
        }
    }
}
