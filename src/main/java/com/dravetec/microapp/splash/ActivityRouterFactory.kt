/*
 * Picks the splash listener: with useScreenHandler, a SplashScreenHandler that holds the activity
 * through a WeakReference; otherwise, a SplashRouter that is not given the activity.
 */
package com.dravetec.microapp.splash

import android.app.Activity
import com.dravetec.microapp.splash.api.SplashScreenHandler
import com.dravetec.microapp.splash.router.SplashRouter
import java.lang.ref.WeakReference

class ActivityRouterFactory {
    companion object {
        fun createRouter(activity: Activity, useScreenHandler: Boolean): SplashListener {
            return if (useScreenHandler) {
                SplashScreenHandler(WeakReference(activity))
            } else {
                SplashRouter()
            }
        }
    }
}
