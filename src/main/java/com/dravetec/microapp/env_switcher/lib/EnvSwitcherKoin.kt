/*
 * Builds a private Koin container for the environment switcher and stores it in EnvSwitcherModule.
 * initialize runs the setup once: it prepares ConfigsDi, then builds a module whose bindings read
 * shared objects from KoinServiceLocator, DataInitializer and ConfigsDi. Every binding is a
 * factory, so these sources are read each time something is resolved, not at setup time. They must
 * therefore be ready before anything is injected.
 */
package com.dravetec.microapp.env_switcher.lib

import android.content.Context
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.data.local.alexa.DynamicCapabilityReporter
import com.dravetec.domain.repository.RefreshRepository
import com.dravetec.domain.usecase.AndroidApiUseCase
import com.dravetec.domain.usecase.LoadSwitcherConfigEnvironmentsUseCase
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.configs.domain.GetAdobeStage
import com.dravetec.libraries.configs.domain.GetDevModeFlag
import com.dravetec.libraries.configs.domain.GetEnvironmentAlias
import com.dravetec.libraries.configs.domain.GetEnvironmentFlag
import com.dravetec.libraries.configs.domain.GetEnvironmentName
import com.dravetec.libraries.configs.domain.SaveEnvironment
import com.dravetec.libraries.configs.domain.SetAdobeStage
import com.dravetec.libraries.configs.domain.SetDevMode
import com.dravetec.libraries.configs.domain.SetForceCompose
import com.dravetec.libraries.configs.domain.SetReceiverId
import com.dravetec.microapp.env_switcher.lib.di.EnvSwitcherComponent
import com.dravetec.microapp.env_switcher.lib.di.EnvSwitcherModule
import com.dravetec.core.KoinServiceLocator
import com.dravetec.data.DataInitializer
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.koinApplication

object EnvSwitcherKoin : EnvSwitcherComponent {

    @Volatile
    private var initialized = false

    /**
     * Initialize all Koin modules.
     */
    @Synchronized
    fun initialize(context: Context): EnvSwitcherKoin {
        // Repeated calls return the same object and do not rebuild the container, so the graph
        // already in use stays in place.
        if (initialized) return this

        // ConfigsDi must be initialized first, because most factories below call its getters when
        // they are resolved.
        ConfigsDi.init(context)

        initKoin(context)

        // Set only after initKoin returns, so if either step throws, the flag stays false and a
        // later call tries again.
        initialized = true
        return this
    }

    /**
     * Each call builds a fresh container and replaces the one held by EnvSwitcherModule; unlike
     * initialize, it has no guard against repeated calls.
     */
    fun initKoin(context: Context) {
        val module = org.koin.dsl.module {
            factory<LocalAppConfig> { KoinServiceLocator.configCopy }
            factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }
            factory<FragmentRouter> { KoinServiceLocator.router }
            factory<RefreshRepository> { DataInitializer.refreshRepository }

            factory<NetworkStateSource> { KoinServiceLocator.networking }

            factory<SaveEnvironment> { ConfigsDi.getSaveEnvironment() }
            factory<SetDevMode> { ConfigsDi.getSetDevMode() }
            factory<GetEnvironmentFlag> { ConfigsDi.getEnvironmentFlagUseCase() }
            factory<SetForceCompose> { ConfigsDi.getSetForceCompose() }
            factory<GetDevModeFlag> { ConfigsDi.getDevModeFlagUseCase() }
            factory<SetAdobeStage> { ConfigsDi.getSetAdobeStage() }
            factory<GetEnvironmentAlias> { ConfigsDi.getEnvironmentAlias() }
            factory<GetAdobeStage> { ConfigsDi.getConfigUseCase() }
            factory<GetEnvironmentName> { ConfigsDi.getEnvironmentNameUseCase() }
            factory<SetReceiverId> { ConfigsDi.getSetReceiverId() }
            // Resolves RefreshRepository from this same module, so the use case receives
            // DataInitializer.refreshRepository.
            factory<AndroidApiUseCase> { AndroidApiUseCase(get<RefreshRepository>()) }
            factory<PreferencesRepository> { ConfigsDi.getPreferencesRepository() }
            viewModel<EnvironmentSwitcherViewModel> { EnvironmentSwitcherViewModel() }
            factory<LoadSwitcherConfigEnvironmentsUseCase> {
                LoadSwitcherConfigEnvironmentsUseCase(
                    ConfigsDi.getConfigRepository()
                )
            }
            factory<AmcnResources> { KoinServiceLocator.resources }
            factory<DynamicCapabilityReporter> { DataInitializer.dynamicCapabilityReporter }
        }
        // koinApplication creates an isolated Koin instance instead of starting the global one, so
        // these bindings are reachable only through EnvSwitcherModule.INSTANCE.app.
        EnvSwitcherModule.INSTANCE.app = koinApplication {
            androidContext(context)
            modules(listOf(module))
        }
    }

}
