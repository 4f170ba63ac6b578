package com.dravetec.libraries.configs.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/** Resolves from the Koin application that ConfigComponents builds, not the global Koin context. */
interface ConfigKoinComponent : KoinComponent {
    override fun getKoin(): Koin = requireNotNull(ConfigKoinContext.app) { "ConfigComponents.init was not called" }.koin
}
