/*
 * Wires the text-action screen's dependencies into its own Koin application. initialize runs its
 * setup at most once per process, guarded by a synchronized method and a volatile flag. It first
 * initializes the configs and the shared Koin setup, then calls setupKoin. setupKoin groups the
 * styling, core and mapping definitions into one koinApplication and hands it to TextActionModule.
 */
package com.dravetec.microapp.textaction

import android.content.Context
import com.dravetec.KoinSetup
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.KoinServiceLocator
import com.dravetec.data.DataInitializer
import com.dravetec.domain.usecase.recently_watched.ClearRecentlyWatchedUseCase
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.textaction.di.TextActionModule
import com.dravetec.microapp.textaction.mapping.TextActionMapper
import com.dravetec.microapp.textaction.model.TextActionModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object TextActionInitializer {

    /**
     * Read and written inside the synchronized initialize; once it is true, later calls return the
     * object without repeating any setup.
     */
    @Volatile
    private var initialized = false

    @Synchronized
    fun initialize(stylingManager: StyleProvider, context: Context): TextActionInitializer = apply {
        if (!initialized) {
            ConfigsDi.init(applicationContext = context)
            KoinSetup.init(stylingManager)
            setupKoin(stylingManager)
            initialized = true
        }
    }

    /**
     * Each definition is a lambda, so the values taken from KoinServiceLocator, DataInitializer
     * and ConfigsDi are read when first resolved, not when this function runs.
     */
    fun setupKoin(stylingManager: StyleProvider) {
        val stylingModule = module {
            single<StyleProvider> { stylingManager }
        }

        val coreModule = module {
            single<FragmentRouter> { KoinServiceLocator.router }
            // As a factory, baseConfig is read again on every injection, whereas the single
            // definitions keep the first value they resolve.
            factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }

            single<TextActionStyling> {
                TextActionStyling(
                    stylingManager = get<StyleProvider>(),
                )
            }

            // The navigation comes from the parameters passed when the view model is requested, so
            // every request must supply a ScreenNavigation.
            viewModel<TextActionViewModel> { params ->
                TextActionViewModel(
                    navigation = params.get<ScreenNavigation>(),
                )
            }

            factory<LoadContentUseCase> { DataInitializer.loadContentUseCase }

            single<TextActionMapper> { TextActionMapper() }
            factory<PreferencesRepository> { ConfigsDi.getPreferencesRepository() }
            single<AnalyticsTracker> { KoinServiceLocator.analytics }
            factory<ClearRecentlyWatchedUseCase> { ClearRecentlyWatchedUseCase(DataInitializer.recentlyWatchedRepository) }
            factory<AmcnResources> { KoinServiceLocator.resources }
        }

        val mappingModule = module {
            // This is separate from the TextActionMapper single above, so each DtoMapper request
            // builds a new mapper instance.
            factory<DtoMapper<ContentItem, TextActionModel>> { TextActionMapper() }
        }

        TextActionModule.INSTANCE.setApp(
            koinApplication {
                modules(
                    listOf(
                        stylingModule,
                        coreModule,
                        mappingModule,
                    ),
                )
            },
        )
    }
}
