package com.dravetec.core

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import org.koin.core.module.Module

/**
 * The app's configuration for KoinServiceLocator: the local one the app hands in, and the remote
 * one, a shared instance that the configuration loader fills.
 */
class DataModule(
    private val localAppConfig: LocalAppConfig,
) : (Module) -> Unit {
    override fun invoke(module: Module) {
        with(module) {
            single { localAppConfig }
            single { RemoteAppConfig() }
        }
    }
}
