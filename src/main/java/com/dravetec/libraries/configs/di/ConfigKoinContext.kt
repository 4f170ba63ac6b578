package com.dravetec.libraries.configs.di

import org.koin.core.KoinApplication

/** Holds the configuration library's own Koin application. */
object ConfigKoinContext {
    @Volatile var app: KoinApplication? = null
}
