/*
 * Builds a standalone Koin application for video analytics that re-exposes config, the analytics
 * event bus and repositories from other modules' locators, storing it in
 * VideoAnalyticsKoinContext; initializeOnce builds it at most once.
 */
package com.dravetec.video_analytics

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.event_bus.MParticleEventBus
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.video_analytics.di.KoinProvider
import com.dravetec.video_analytics.di.VideoAnalyticsKoinContext
import org.koin.dsl.koinApplication
import org.koin.dsl.module

internal object VideoAnalyticsKoinHolder : KoinProvider {

    @Volatile
    private var initialized = false

    @Synchronized
    fun initializeOnce(): VideoAnalyticsKoinHolder {
        // The flag is set only after startKoin returns, so a throwing start leaves it false and a
        // later call retries.
        if (!initialized) {
            startKoin()
            initialized = true
        }
        return this
    }

    fun startKoin() {
        val module = module {
            // Config dependencies
            single<LocalAppConfig> { KoinServiceLocator.configCopy }
            single<RemoteAppConfig> { KoinServiceLocator.baseConfig }

            // Analytics dependencies
            single<MParticleEventBus> { KoinServiceLocator.analyticsEventBus }

            // Repository implementations from other modules
            factory<PreferencesRepository> { ConfigsDi.getPreferencesRepository() }
            factory<AuthRepository> { AuthDiModule.authRepository }
        }

        // Replaces any app stored before.
        VideoAnalyticsKoinContext.app = koinApplication {
            modules(listOf(module))
        }
    }
}
