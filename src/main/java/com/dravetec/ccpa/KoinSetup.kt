package com.dravetec.ccpa

import android.content.Context
import com.dravetec.ccpa.di.CcpaKoinComponent
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.styling.StyleProvider
import com.dravetec.libraries.configs.di.ConfigsDi
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object KoinSetup : CcpaKoinComponent {

    @Volatile
    var sInitialized: Boolean = false

    /**
     * Initializes the library once; later calls return without doing anything.
     */
    @Synchronized
    fun initialize(stylingManager: StyleProvider, context: Context): KoinSetup {
        if (!sInitialized) {
            ConfigsDi.init(context)
            setupKoin(stylingManager)
            // Set only after both steps finish, so if either throws, the next call retries.
            sInitialized = true
        }
        return this
    }

    fun setupKoin(stylingManager: StyleProvider) {
        // Module providing the StyleProvider and LocalAppConfig via KoinServiceLocator
        val parentModule = module {
            // Resolved lazily on first request, then that same copy is reused.
            single<LocalAppConfig> { KoinServiceLocator.configCopy }
            single<StyleProvider> { stylingManager }
        }
        val libModule = module(moduleDeclaration = CcpaModule)

        // The library's own holder gets the Koin app with our library's modules.
        com.dravetec.ccpa.di.CcpaModule.INSTANCE.app = koinApplication {
            modules(parentModule, libModule)
        }
    }
}
