/*
 * Builds a separate Koin application for MVPD auth and hands it to MvpdCoreModule.INSTANCE. It
 * combines a default module, which provides MvpdNetworkApi, with an external module whose bindings
 * come from the caller's lambdas and from shared service locators. The MvpdExtensions binding
 * exists only in that external module, so getMvpdAuthProvider depends on startKoin having run.
 * initialize guards startKoin with a synchronized flag.
 */
package com.dravetec.libraries.auth.mvpd.core.di

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.auth.core.di.CoreQualifiers
import com.dravetec.libraries.auth.mvpd.core.base.extension.MvpdExtensions
import com.dravetec.libraries.auth.mvpd.core.data.remote.network_api.MvpdNetworkApi
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import com.dravetec.libraries.base.data.source.local.storage.AuthStorage
import com.dravetec.libraries.configs.data.repository.ConfigRepository
import com.dravetec.libraries.configs.di.ConfigsDi
import kotlin.coroutines.CoroutineContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.core.module.Module
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object AuthMvpdDiModule : MvpdKoinComponent {
    /**
     * Read and written only inside the synchronized initialize.
     */
    private var initialized = false

    private fun buildExternalModule(externalDefinitions: AuthMvpdCoreExternalDefinitions): Module =
        module {
            // region App Level
            single { externalDefinitions.context.invoke(this, it) }
            single { externalDefinitions.mvpdAuthProviderFacade.invoke(this, it) }

            // These factories ask the shared locators again on every lookup and cache nothing. The
            // qualifier is what tells this CoroutineContext binding apart from others.
            factory<CoroutineContext>(MvpdQualifiers.primaryQualifier) {
                KoinServiceLocator.coroutineContext
            }

            //  region NetworkStateSource
            factory<NetworkStateSource> { KoinServiceLocator.networking }
            //  region RemoteConfig
            factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }

            // Only a request that carries this qualifier matches; an unqualified request for the
            // same type does not.
            factory<AuthStorage<AuthConfiguration>>(CoreQualifiers.authManagerConfigStorage) {
                AuthDiModule.authStorage
            }

            factory<AnalyticsTracker> { KoinServiceLocator.analytics }
            factory<ConfigRepository> { ConfigsDi.getConfigRepository() }

            // endregion
        }


    @OptIn(KoinInternalApi::class)
    fun getMvpdAuthProvider(): MvpdExtensions {
        // Uses this object's own scope if it implements KoinScopeComponent, otherwise the root
        // scope from getKoin. Koin's get throws if MvpdExtensions has no definition.
        val scope = (this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope
        return scope.get<MvpdExtensions>()
    }

    private fun buildDefaultModule(): Module =
        module {
            factory {
                MvpdNetworkApi()
            }
        }

    /**
     * Each call builds a new Koin application rather than reusing one.
     */
    fun startKoin(externalDefinitions: AuthMvpdCoreExternalDefinitions) {
        val koinApp = koinApplication {
            modules(buildDefaultModule(), buildExternalModule(externalDefinitions))
        }
        MvpdCoreModule.INSTANCE.setApp(koinApp)
    }

    @Synchronized
    fun initialize(externalDefinitions: AuthMvpdCoreExternalDefinitions): AuthMvpdDiModule {
        // Later calls skip startKoin, so definitions passed to them are ignored. The flag is set
        // only after startKoin returns, so if startKoin throws, a later call tries again.
        if (!initialized) {
            startKoin(externalDefinitions)
            initialized = true
        }
        return this
    }
}
