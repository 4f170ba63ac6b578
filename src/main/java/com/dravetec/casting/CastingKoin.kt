/*
 * Builds a separate Koin application for the casting feature and installs it at most once per
 * object instance, combining values from the host app with instances taken from other shared
 * locators. initialize runs under a lock and a flag: it initializes ConfigsDi, registers two
 * modules and hands the finished app to CastingModule. resolveCasting looks up CastingManager
 * through CastingKoinComponent, and only initialize registers that binding.
 */
package com.dravetec.casting

import android.content.Context
import com.dravetec.casting.di.CastingKoinComponent
import com.dravetec.casting.di.CastingModule
import com.dravetec.casting.tracks.ChromecastMenuBuilder
import com.dravetec.casting.tracks.TracksDataProvider
import com.dravetec.casting.up_next.mapping.NextVideoMapper
import com.dravetec.casting.up_next.models.NextVideoModel
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.di.Qualifiers
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.styling.StyleProvider
import com.dravetec.data.DataInitializer
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import org.koin.core.component.get
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object CastingKoin : CastingKoinComponent {
    /**
     * Set only after setup finishes, so if ConfigsDi.init or setupKoin throws, the flag stays
     * false and a later call retries.
     */
    @Volatile
    private var initialized = false

    fun resolveCasting(): CastingManager = get()

    @Synchronized
    fun initialize(stylingManager: StyleProvider, context: Context, orientation: Int): CastingKoin {
        // Later calls ignore their arguments, so the style provider, context and orientation from
        // the first call stay bound.
        if (!initialized) {
            ConfigsDi.init(context)
            setupKoin(stylingManager, context, orientation)
            initialized = true
        }
        return this
    }

    private fun setupKoin(stylingManager: StyleProvider, context: Context, orientation: Int) {
        val configModule = module {
            single { KoinServiceLocator.configCopy }
            // Bound under their declared types, so lookups by StyleProvider, Context and Int find
            // these instances.
            single { stylingManager }
            single { context }
            single { orientation }
        }
        val castingModule = module {
            single { KoinServiceLocator.baseConfig }
            single { KoinServiceLocator.resources }
            // Each single entry is created once per Koin app, while each factory entry calls its
            // source on every lookup and returns the value that source gives at that moment.
            single<CastingManager> { CastingManagerImpl() }
            factory { DataInitializer.loadContentUseCase }
            single { AuthDiModule.authRepository }
            factory { ConfigsDi.getPreferencesRepository() }
            factory<DtoMapper<ContentItem, NextVideoModel>> { NextVideoMapper() }
            single { TracksDataProvider() }
            single { ChromecastMenuBuilder() }
            single { KoinServiceLocator.analyticsEventBus }
            single { KoinServiceLocator.castingStatusEventBus }
            // Only lookups that name Qualifiers.mainCoroutineContext receive this context.
            factory(qualifier = Qualifiers.mainCoroutineContext) { KoinServiceLocator.coroutineContext }
            factory { KoinServiceLocator.openPlayerEventBus }
            factory { DataInitializer.saveRecentlyWatchedUseCase }
            factory { ConfigsDi.getEnvironmentNameUseCase() }
        }
        // Installs the app built from both modules, which only the first successful initialize
        // does.
        CastingModule.INSTANCE.setApp(
            koinApplication {
                modules(listOf(configModule, castingModule))
            }
        )
    }
}
