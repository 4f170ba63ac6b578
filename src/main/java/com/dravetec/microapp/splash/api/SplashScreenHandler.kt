/*
 * Installs the AndroidX splash screen on a weakly referenced activity and lets loading changes
 * decide how long it stays. Installation is attempted once from init, and onLoadingChanged does
 * nothing until that install succeeds.
 */
package com.dravetec.microapp.splash.api

import android.app.Activity
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.dravetec.microapp.splash.SplashListener
import java.lang.ref.WeakReference

/**
 * Installs the system SplashScreen for the referenced activity and controls how long it stays visible.
 */
class SplashScreenHandler(private val activityRef: WeakReference<Activity>): SplashListener {

    private var splashScreen: SplashScreen? = null

    init {
        this.onSplashFinished()
    }
    override fun onLoadingChanged(isLoading : Boolean) {
        splashScreen?.setKeepOnScreenCondition { !isLoading }
    }

    override fun onSplashFinished() {
        if (splashScreen != null) {
            return
        }
        val activity = this.activityRef.get()
        // A collected activity leaves splashScreen null, so a later call to this method retries
        // the install.
        splashScreen = activity?.let { it.installSplashScreen() }
    }
}
