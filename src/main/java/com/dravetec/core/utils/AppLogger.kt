package com.dravetec.core.utils

import android.os.Build
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.di.KoinAware
import org.koin.core.component.inject

/**
 * Forwards to the current logger, which is the no-op one until setLoggingEnabled(true) is called.
 */
object AppLogger : KoinAware {
    @JvmStatic
    fun debug(tag: String, msg: String) = logger.debug(tag, msg)
    @JvmStatic
    fun debugWithThrowable(tag: String, msg: String, throwable: Throwable) = logger.debugWithThrowable(
        tag,
        msg,
        throwable
    )
    @JvmStatic
    fun error(tag: String, msg: String) = logger.error(tag, msg)
    @JvmStatic
    fun errorWithThrowable(tag: String, msg: String, throwable: Throwable) {
        // Errors with a throwable go to analytics even while logging is disabled, before they are
        // logged.
        analytics.trackError(throwable, msg)
        logger.errorWithThrowable(tag, msg, throwable)
    }
    @JvmStatic
    fun info(tag: String, msg: String) = logger.info(tag, msg)
    @JvmStatic
    fun infoWithThrowable(tag: String, msg: String, throwable: Throwable) = logger.infoWithThrowable(
        tag,
        msg,
        throwable
    )
    @JvmStatic
    fun verbose(tag: String, msg: String) = logger.verbose(tag, msg)
    @JvmStatic
    fun warn(tag: String, msg: String) = logger.warn(tag, msg)

    /**
     * Injected lazily, so Koin resolves it on the first errorWithThrowable call.
     */
    private val analytics: AnalyticsTracker by inject()

    private fun createLogger(enabled: Boolean): Logger = if (enabled) {
        AndroidLogger(Build.VERSION.SDK_INT)
    } else {
        NoOpLogger()
    }

    /**
     * Updates the logging behavior of the application.
     *
     * When called, this function replaces the current logger with a new one based on the `enabled` flag.
     * It uses a factory method `createLogger(enabled)` to instantiate the appropriate logger class,
     * such as `AndroidLogger` for real-time logging or `NoOpLogger` for silent logging.
     *
     * @param enabled A boolean that determines which logger implementation to use.
     *   - If `true`, the application will use a live logger that outputs to logcat.
     *   - If `false`, it will use a no-op logger that ignores all log messages.
     */
    fun setLoggingEnabled(enabled: Boolean) {
        // Creates a new logger on every call, even when the flag is unchanged.
        logger = createLogger(enabled)
    }

    /**
     * Logging starts disabled.
     */
    private var logger: Logger = createLogger(enabled = false)
}
