/*
 * Declares Koin bindings for the CCPA feature, mostly delegating to services already held by
 * KoinServiceLocator and ConfigsDi. CcpaStyling resolves a StyleProvider that this declaration
 * never binds, so a module supplying it must load alongside.
 */
package com.dravetec.ccpa

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.styling.StyleProvider
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.configs.di.ConfigsDi
import org.koin.dsl.ModuleDeclaration

/**
 * Factory bindings re-read the locator on every get, while single bindings cache whatever the
 * first resolution returned.
 */
val CcpaModule: ModuleDeclaration = {
    factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }
    single { CcpaConsentManager() }
    factory<PreferencesRepository> { ConfigsDi.getPreferencesRepository() }
    single<AnalyticsTracker> { KoinServiceLocator.analytics }
    single { CcpaStyling(get<StyleProvider>()) }
    factory { CcpaViewModel() }
    single<FragmentRouter> { KoinServiceLocator.router }
    factory<AmcnResources> { KoinServiceLocator.resources }
}
