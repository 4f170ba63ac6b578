/*
 * Builds an isolated Koin application for the collection feature and installs it through
 * CollectionModule, instead of starting a global Koin context. The styling, core and mapping
 * modules resolve one another's definitions because they share that single application. initialize
 * runs setUp once, then KoinSetup.init, guarded by a synchronized flag.
 */
package com.dravetec.microapp.collection

import com.dravetec.KoinSetup
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.styling.StyleProvider
import com.dravetec.data.DataInitializer
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.collection.di.CollectionModule
import com.dravetec.microapp.collection.mapping.ListModelMapper
import com.dravetec.microapp.collection.model.CollectionModel
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object CollectionInitializer {
    /**
     * Only initialize checks this flag; calling setUpKoin directly builds and installs a new
     * application every time.
     */
    @Volatile
    private var initialized = false

    fun setUpKoin(stylingManager: StyleProvider) {
        val stylingModule = module {
            single<StyleProvider> { stylingManager }
        }

        val coreModule = module {
            single<FragmentRouter> { KoinServiceLocator.router }
            single<Placeholders?> { KoinServiceLocator.baseConfig.channel?.networkBranding?.placeholders }
            // Registered under the bare type Int, so ListModelMapper's get<Int>() receives this
            // value, the position of the collection's one list; a second Int definition here would clash.
            single<Int>{ 0 }
            // Resolves the StyleProvider from stylingModule; this cross-module lookup works only
            // because all three modules share one application.
            single { CollectionStyling(get<StyleProvider>()) }

            // The screen navigation is looked up by type in the definition parameters
            factory { params ->
                CollectionViewModel(
                    navigation = params.get<ScreenNavigation>()
                )
            }

            // Content compiler from DataInitializer
            factory<LoadContentUseCase> {
                // Reads the DataInitializer property on every resolution, so injection sees its
                // current value.
                DataInitializer.loadContentUseCase
            }

            single<com.dravetec.core.analytics.AnalyticsTracker> { KoinServiceLocator.analytics }

            factory<com.dravetec.core.message.AmcnResources> { KoinServiceLocator.resources }
            // As a factory, this reads baseConfig anew on each lookup, whereas the singles above
            // keep the value from their first resolution.
            factory<com.dravetec.core.base_domain.model.config.RemoteAppConfig> { KoinServiceLocator.baseConfig }
        }

        val mappingModule = module {
            // A new mapper is built per injection, taking the placeholders and list position from
            // coreModule.
            factory<DtoMapper<ContentItem, CollectionModel>> { ListModelMapper(get<Placeholders>(),get<Int>()) }
        }

        CollectionModule.instance.setApp(
            koinApplication {
                modules(listOf(stylingModule, coreModule, mappingModule))
            }
        )
    }

    @Synchronized
    fun initialize(stylingManager: StyleProvider): CollectionInitializer {
        if (!initialized) {
            setUpKoin(stylingManager)
            // Initialize KoinSetup
            KoinSetup.init(stylingManager)
            // Set only after both steps return; if either throws, the next call retries from
            // setUpKoin.
            initialized = true
        }
        // Returns the object so calls can be chained.
        return this
    }
}
