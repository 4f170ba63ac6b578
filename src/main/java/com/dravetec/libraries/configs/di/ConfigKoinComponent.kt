package com.dravetec.libraries.configs.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/** Resolves from the Koin application that ConfigsDi builds, not the global Koin context. */
interface ConfigKoinComponent : KoinComponent {
    override fun getKoin(): Koin = requireNotNull(ConfigKoinContext.app) { "ConfigsDi.init was not called" }.koin
}
