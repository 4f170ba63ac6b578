/*
 * Builds a Koin application for the splash feature and hands it to SplashModule. It does not use
 * the global startKoin. init is synchronized and guarded by a flag, so repeated or concurrent
 * calls skip setup and just return the object for chaining.
 */
package com.dravetec.microapp.splash

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.microapp.splash.di.SplashModule
import com.dravetec.microapp.splash.vm.SplashSharedViewModel
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object KoinModuleInitializer {

    @Volatile
    private var initialized = false

    @Synchronized
    fun init(): KoinModuleInitializer {
        if (!initialized) {
            initialized = true
            setUpKoin()
        }
        return this
    }

    private fun setUpKoin() {
        val module = module {
            // Koin runs this lambda on the first lookup, so KoinServiceLocator.router is read then
            // and kept as a single; each request for the view model builds a new one.
            single<FragmentRouter> { KoinServiceLocator.router }

            factory { SplashSharedViewModel() }
        }
        SplashModule.setApp(
            koinApplication {
                modules(
                    modules = listOf(module),
                )
            },
        )
    }
}
