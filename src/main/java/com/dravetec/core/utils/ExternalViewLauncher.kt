/*
 * Helpers for classifying screen size and for opening a URI in another app. openInExternalApp
 * resolves ACTION_VIEW handlers and pins the intent to the first one outside the calling app's
 * package. It reports success as a Boolean rather than throwing.
 */
package com.dravetec.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.dravetec.core.base_domain.model.content_compiler.ContentCompilerType
import com.dravetec.core.extensions.excludeActivityFromIntent

object ExternalViewLauncher {
    fun getScreenSizeCategory(context: Context?): ContentCompilerType {
        return context?.let {
            // A smallest width of 600 dp or more counts as SW_600. A null context falls back to
            // DEFAULT, so isTablet returns false for it.
            if (it.resources.configuration.smallestScreenWidthDp >= 600) {
                ContentCompilerType.SW_600
            } else {
                ContentCompilerType.DEFAULT
            }
        } ?: ContentCompilerType.DEFAULT
    }
    fun isTablet(context: Context?): Boolean {
        return getScreenSizeCategory(context) == ContentCompilerType.SW_600
    }

    fun openInExternalApp(uri: Uri?, activity: Activity): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            intent.excludeActivityFromIntent(activity)
            val intentBrowsers = activity.applicationContext.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            // Skipping this app's own package keeps the URI from resolving back into the app; if
            // no other handler matches, the method returns false.
            val browserIntent = intentBrowsers.firstOrNull { info ->
                info.activityInfo.packageName != activity.applicationContext.packageName
            }
            browserIntent?.let { info ->
                val activityInfo = info.activityInfo
                intent.setClassName(activityInfo.packageName, activityInfo.name)
                activity.startActivity(intent)
                true
            } ?: false
        } catch (e: Exception) {
            // Any exception during lookup or launch is logged and turned into false.
            AppLogger.error(ExternalViewLauncher::class.java.simpleName, ":: Error getting ACTION_VIEW activities")
            e.printStackTrace()
            false
        }
    }
}
