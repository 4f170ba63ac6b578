/*
 * Stateless helpers shared across the app: percentage rounding, dp-to-pixel conversion, SHA-256
 * hashing to Base64, a readable device name, a day-based expiry check against remote config, asset
 * text loading and an orientation rule for activities. Each function works only on its arguments
 * and platform values, so the calls need no particular order.
 */
package com.dravetec.core.utils

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Build
import android.util.Base64
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.extensions.hasLeanbackFeature
import com.newrelic.agent.android.instrumentation.Instrumented
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit

@Instrumented
object CoreUtils {
    /**
     * Rounds the percentage up to a whole number through a BigDecimal built from the double's
     * text. For example, part 1 of total 3 gives 33.333… and then 34.0. A zero total or a zero
     * part returns 0.0.
     */
    fun calculatePercentage(total: Long, part: Long): Double {
        return if (total != 0L && part != 0L) {
            val valueString = (part.toDouble() / total * 100.0).toString()
            BigDecimal(valueString).setScale(0, RoundingMode.UP).toDouble()
        } else {
            0.0
        }
    }

    fun dpToPx(dp: Float, resources: Resources): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics,
    )

    fun sha256Hash(password: String): String? {
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.reset()
            // Android Base64 without NO_WRAP ends its output with a newline, which trim removes.
            // The 32-byte digest becomes 43 characters with no padding.
            return String(Base64.encode(digest.digest(password.toByteArray()), Base64.NO_PADDING))
                .trim()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return null
    }

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer)) {
            model.capitalize()
        } else {
            manufacturer.capitalize() + " " + model
        }
    }

    /**
     * Compares whole UTC days left until expiry with the configured value, read as milliseconds
     * and converted to days. For example, 3 days left against 432000000 ms (5 days) returns true.
     * A missing config value counts as 0, which is true only on or after the expiry day, and a
     * null expiry returns false.
     */
    fun isWithinExpiryWindow(expiry: Long?, remoteAppConfig: RemoteAppConfig): Boolean {
        if (expiry != null) {
            val expiresIn = (
                TimeUnit.MILLISECONDS.toDays(expiry) -
                    TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())
                )

            val removeExpiredFromDays = remoteAppConfig.constants?.downloads?.expiresInLabel ?: 0L
            return expiresIn <=
                TimeUnit.MILLISECONDS.toDays(removeExpiredFromDays)
        }
        return false
    }

    fun readAssetFile(context: Context, fileName: String): String? {
        val assets = context.resources.assets
        return try {
            assets.open(
                fileName,
            ).bufferedReader().use {
                it.readText()
            }
        } catch (e: Exception) {
            AppLogger.error(
                this::class.java.simpleName,
                "Exception caught while reading file from assets: ${e.message}",
            )
            null
        }
    }

    /**
     * Does nothing for a null activity, a missing package manager or a leanback device. Otherwise
     * tablets get full-sensor rotation and all other devices are locked to portrait.
     */
    fun AppCompatActivity?.setAdaptiveOrientation() {
        this?.let {
            val packageManager = it.packageManager ?: return
            if (!packageManager.hasLeanbackFeature()) {
                it.requestedOrientation = when {
                    ExternalViewLauncher.isTablet(it) -> {
                        ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                    }
                    else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        }
    }
}
