/*
 * Builds a Koin application for the webview module that stays separate from any global Koin, and
 * runs the shared KoinSetup once per process. initialize is the entry point. It is synchronized
 * and guarded by the volatile initialized flag, so repeated calls return the same object without
 * rebuilding. startKoin binds the given style provider, the router, analytics, resources and
 * config taken from KoinServiceLocator, and WebViewViewModel and WebViewStyling, then hands the
 * application to WebviewKoinHolder.
 */
package com.dravetec.microapp.webview

import android.content.Context
import com.dravetec.KoinSetup
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.styling.StyleProvider
import com.dravetec.microapp.webview.di.KoinScopeProvider
import com.dravetec.microapp.webview.di.WebviewKoinHolder
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object WebviewInitializer: KoinScopeProvider {
    @Volatile
    var initialized: Boolean = false

    fun startKoin(context: Context, stylingManager: StyleProvider) {
        val stylingModule = module(createdAtStart = false) {
            single { stylingManager }
        }

        val webviewModule = module(createdAtStart = false) {
            single<FragmentRouter> { KoinServiceLocator.router }
            single<AnalyticsTracker> { KoinServiceLocator.analytics }
            viewModel {
                WebViewViewModel()
            }
            single {
                WebViewStyling(get())
            }
            // Factories read KoinServiceLocator again on every resolution, while the singles above
            // keep the value from first use.
            factory<AmcnResources> { KoinServiceLocator.resources }
            factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }
        }

        WebviewKoinHolder.koinHolder.setApp(
            koinApplication {
                androidContext(context)
                modules(listOf(stylingModule, webviewModule))
            }
        )
    }

    @Synchronized
    fun initialize(context: Context, stylingManager: StyleProvider): WebviewInitializer {
        if (!initialized) {
            startKoin(context, stylingManager)
            KoinSetup.init(stylingManager)
            // Because the flag is set last, a failure in either call leaves it false, so the next
            // call tries again.
            initialized = true
        }
        return this
    }
}
