/*
 * Stand-alone extension and top-level helpers used across the library: null-tolerant Boolean and
 * String checks, Result wrappers, coroutine job and continuation guards, device and TV platform
 * detection, network reachability, accessibility announcements and focus, and view padding and
 * constraint alignment. The functions share no state; each reads only its receiver, its arguments,
 * system services or Build fields at call time. Only isInternetAvailable suspends, and it moves
 * its blocking socket work to the IO dispatcher; the rest run on the calling thread.
 */
package com.dravetec.core.extensions

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.dravetec.core.styling.model.entity.Space
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.CoreUtils

import java.net.InetSocketAddress
import java.net.Socket

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

fun Job.cancelIfActive() {
    if (isActive) cancel()
}

/**
 * Both null gives true and exactly one null gives false; otherwise all whitespace is stripped and
 * case ignored, so "Hello World" equals "helloworld".
 */
fun String?.equalsIgnoreWhitespace(other: String?): Boolean {
    val thisCleaned = this?.replace("\\s".toRegex(), "")?.lowercase()
    val otherCleaned = other?.replace("\\s".toRegex(), "")?.lowercase()
    return thisCleaned == otherCleaned
}

fun Intent?.excludeActivityFromIntent(activity: Activity?) {
    // The exclusion extra is only added from API 24; on older versions, or when the intent or
    // activity is null, nothing happens.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        activity?.run {
            // The activity's own component is wrapped in a Parcelable array, which is what
            // EXTRA_EXCLUDE_COMPONENTS takes, so a chooser built from this intent leaves that
            // activity out.
            val extra = arrayOf<Parcelable>(ComponentName(this, this.javaClass))
            this@excludeActivityFromIntent?.putExtra(
                Intent.EXTRA_EXCLUDE_COMPONENTS,
                extra
            )
        }
    }
}


@SuppressLint("HardwareIds")
fun ContentResolver.getAndroidId(): String? {
    return Settings.Secure.getString(this, Settings.Secure.ANDROID_ID)
}

@SuppressLint("HardwareIds")
fun ContentResolver.getDeviceId(): String {
    // Falls back to Build.SERIAL only when the secure setting returns null.
    return getAndroidId() ?: Build.SERIAL
}

/**
 * Return parent view id
 */
fun Fragment.getParentViewId(): Int? {
    // Returns null when the fragment has no view yet or its parent is not a View.
    return (view?.parent as? View)?.id
}

/**
 * @return app version name
 */
fun Context.getAppVersionName(): String {
    return try {
        // Returns an empty string both when versionName is null and when the package lookup fails.
        packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        ""
    }
}

/**
 * Check if child with id exist
 */
fun ViewGroup.hasChildWithId(@IdRes id: Int): Boolean {
    // Checks direct children only; views nested deeper are not searched.
    for (i in 0 until childCount) if (getChildAt(i).id == id) return true
    return false
}

fun PackageManager.hasLeanbackFeature(): Boolean {
    return hasSystemFeature(PackageManager.FEATURE_LEANBACK)
}

fun PackageManager.isFireTv(): Boolean {
    // Check for Fire TV model numbers or the Fire TV system feature
    return android.os.Build.MODEL.contains("AFTN".toRegex()) ||
            hasSystemFeature("amazon.hardware.fire_tv")
}

fun PackageManager.isAndroidTv(): Boolean {
    // A device counts as Android TV only if it has the leanback feature and is not detected as
    // Fire TV.
    return hasLeanbackFeature() && !isFireTv()
}

fun Boolean?.isNullOrFalse(): Boolean {
    // Null is treated as false, so only an actual true makes isTrue return true.
    return this == null || !this
}

fun Boolean?.isTrue(): Boolean {
    return !isNullOrFalse()
}

/**
 * iterate through all the intent extra and log them
 * ```kotlin
 *   // log Intent.data and extras and it's value
 *    logIntentExtras()
 * ```
 *
 */
fun Intent?.logIntentExtras() {
    // With a null intent only "data - null" is logged, because the extras loop is skipped.
    AppLogger.debug(Intent::class.java.simpleName, "data - ${this?.data}")
    this?.extras?.keySet()?.forEach { key ->
        AppLogger.debug(
            Intent::class.java.simpleName,
            "extra key - $key , value ${this.extras?.get(key)}"
        )
    }
}

/**
 * Opens a TCP connection to port 80 of the host with a 5000 ms timeout; any failure, including an
 * unresolved host, yields false.
 */
suspend fun isInternetAvailable(host: String): Boolean = withContext(Dispatchers.IO) {
    val address = InetSocketAddress(host, 80)
    try {
        // use closes the socket after the connect, so no connection stays open once reachability
        // is known.
        Socket().use { socket ->
            socket.connect(address, 5000) // 5 seconds timeout
        }
        true
    } catch (e: Throwable) {
        false
    }
}

/**
 * Sends a focused event, then moves accessibility focus, then sends a selected event, in that
 * order.
 */
fun View.sendAccessibilityFocus() {
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    performAccessibilityAction(
        AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
        null
    )
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
}

fun View.pxToSp(context: Context, px: Float): Float {
    // Divides by scaledDensity, so 30 px with scaledDensity 2.0 gives 15 sp.
    return px / context.resources.displayMetrics.scaledDensity
}


fun Context.announceForAccessibility(msg: String) {
    // From API 30 the event comes from the constructor; older versions obtain it from the pool.
    val event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        AccessibilityEvent()
    } else {
        AccessibilityEvent.obtain()
    }

    event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
    // The class name recorded is that of the receiving Context, such as the calling activity.
    event.className = javaClass.name
    event.packageName = packageName
    event.text.add(msg)

    val accessibilityManager =
        getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    // The announcement is sent only when the accessibility manager exists and is enabled;
    // otherwise the built event is dropped.
    if (accessibilityManager?.isEnabled == true) {
        accessibilityManager.sendAccessibilityEvent(event)
    }
}

/**
 * Constraining to both start and end of the parent centres horizontally, and to both top and
 * bottom centres vertically; null or any unknown value falls into else and pins the view to the
 * top end corner.
 */
fun ConstraintLayout.LayoutParams.applyConstraintAlignment(fromAlignment: String?) {
    when (fromAlignment) {
        "bottom_left" -> {
            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        }

        "bottom_center" -> {
            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }

        "bottom_right" -> {
            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }

        "center" -> {
            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }

        else -> {
            this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }
}

// resume with the value when the continuation is active
fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    // isActive is false once the continuation has been resumed or cancelled, so a repeated call is
    // skipped rather than resuming twice.
    if (isActive) resume(value)
}

/**
 * Requires a manufacturer containing "amazon" in any case, plus a model that is exactly "Kindle
 * Fire" or starts with "KF".
 */
fun isKindleFire() =
    Build.MANUFACTURER.lowercase().contains("amazon".toRegex()) &&
            (Build.MODEL == "Kindle Fire" || Build.MODEL.startsWith("KF"))

fun isAccessibilityServiceEnabled(context: Context?): Boolean {
    val accessibilityManager =
        context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    // True only when accessibility is enabled and at least one service giving spoken feedback is
    // running.
    return accessibilityManager != null
            && accessibilityManager.isEnabled
            && (accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isNotEmpty()
    )
}

/**
 * Wraps the receiver in Result.failure; toSuccessResult below wraps any value, null included, in
 * Result.success.
 */
fun <T> Throwable.toFailureResult(): Result<T> = Result.failure(this)

fun <T> T.toSuccessResult(): Result<T> = Result.success(this)

/**
 * A null context or a missing connectivity service returns false.
 */
fun isNetworkConnected(context: Context?): Boolean {
    val connectivityManager =
        context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // From API 23 it checks that the active network declares internet capability; with no
        // active network the capabilities are null and the result is false.
        return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    } else {
        @Suppress("DEPRECATION")
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        @Suppress("DEPRECATION")
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}

/**
 * Each side of the Space is converted from dp to pixels through CoreUtils.dpToPx and truncated to
 * Int.
 */
fun View.applySpacePadding(space: Space) {
    val start = CoreUtils.dpToPx(space.startSpace.toFloat(), resources).toInt()
    val top = CoreUtils.dpToPx(space.topSpace.toFloat(), resources).toInt()
    val end = CoreUtils.dpToPx(space.endSpace.toFloat(), resources).toInt()
    val bottom = CoreUtils.dpToPx(space.bottomSpace.toFloat(), resources).toInt()
    // Relative padding puts start and end on the side matching the layout direction, so
    // right-to-left layouts swap them.
    setPaddingRelative(start, top, end, bottom)
}
