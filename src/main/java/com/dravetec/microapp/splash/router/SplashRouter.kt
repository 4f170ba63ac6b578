/*
 * When the splash finishes, opens the full-screen "splash" destination through the injected
 * FragmentRouter. Loading changes are ignored.
 */
package com.dravetec.microapp.splash.router

import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.NavigationAction
import com.dravetec.core.utils.AppLogger
import com.dravetec.microapp.splash.SplashListener
import com.dravetec.microapp.splash.di.SplashComponent
import org.koin.core.component.inject

class SplashRouter : SplashListener, SplashComponent {    
    override fun onSplashFinished() {
        try {
            router.openFullScreen(
                deepLinkAsString = "splash",
                uri = "splash",
                navigationAction = NavigationAction.FullScreen,
                arguments = null,
                extras = null,
            )
        } catch (e : IllegalStateException) {
            // Only IllegalStateException is logged and swallowed here; other exceptions from the
            // router still propagate.
            AppLogger.error(SplashRouter::class.java.simpleName, "Splash screen on router inflated without initializing the full screen container")
        }
    }
    /**
     * Koin resolves this lazily on first access, so FragmentRouter must be registered before
     * onSplashFinished runs.
     */
    val router: FragmentRouter by inject()

    override fun onLoadingChanged(isLoading: Boolean) {}
}
