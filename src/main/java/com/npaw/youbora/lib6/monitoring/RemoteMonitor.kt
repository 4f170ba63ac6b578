/*
 * Feeds text from a BufferedLogger, attached through e.a, to the listener one drained line per
 * qualifying timer tick, and only after a configuration response sets enabledLogs to true.
 * refreshConfiguration sends that request, and its success and error listeners either enable the
 * monitor and call startTimer or fall back to checkTimerState. The enabled and timerPending flags
 * are shared by the listeners, the tick callback and the public timer methods, and they decide
 * whether the buffer is sent, flushed or kept.
 */
package com.npaw.youbora.lib6.monitoring

import com.npaw.youbora.lib6.d
import com.npaw.youbora.lib6.e
import com.npaw.youbora.lib6.loggers.BufferedLogger
import com.npaw.youbora.lib6.plugin.f
import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject

open class RemoteMonitor(
    private val listener: c,
    private val plugin: f
) {
    private val interval: Long = 5000L
    /**
     * Twelve intervals, 60000; a tick that finds elapsedTime at this value sends the log even if
     * the buffer is short.
     */
    private val maxElapsedTime: Long = interval * 12
    private val maxLogLength: Int = 400 // max buffered log length before sending
    private val maxMessageLength: Int = 2000 // max characters per message

    private var enabled = false
    /**
     * Set by checkTimerState when remoteMonitoringTimer.e() is true; stopTimer acts only while it
     * is set.
     */
    private var timerPending = false
    private var elapsedTime: Long = 0
    private lateinit var remoteMonitoringTimer: d
    private lateinit var remoteLogger: BufferedLogger
    lateinit var remoteMonitoringInterceptorRequestSuccessListener: com.npaw.youbora.lib6.comm.c.d
        private set
    lateinit var remoteMonitoringInterceptorRequestErrorListener: com.npaw.youbora.lib6.comm.c.c
        private set

    init {
        initialize()
    }

    private fun initialize() {
        initLogger()
        remoteMonitoringTimer = createTimer(object : d.a {
            override fun a(delta: Long) {
                // Example: if the buffer never goes above 400 characters, elapsedTime grows by
                // interval (not delta) to 60000 after twelve ticks, so the thirteenth tick sends.
                // Sending resets the count and calls stopTimer, which flushes the rest only when
                // timerPending is set.
                if (remoteLogger.length() > maxLogLength
                    || elapsedTime >= maxElapsedTime) {
                    elapsedTime = 0
                    sendLog()
                    stopTimer()
                } else {
                    elapsedTime += interval
                }
            }
        }, interval)

        remoteMonitoringInterceptorRequestSuccessListener = com.npaw.youbora.lib6.comm.c.d { _, response, _, _ ->
            if (response.isNullOrEmpty()) {
                return@d
            }
            try {
                val jsonResponse = parseJson(response)
                // Only a true enabledLogs enables the monitor; false, a missing key or a parse
                // error leaves enabled unchanged and falls through to checkTimerState.
                if (jsonResponse.has(KEY_ENABLED_LOGS)) {
                    val enabledLogs = jsonResponse.getBoolean(KEY_ENABLED_LOGS)
                    if (enabledLogs) {
                        applyEnabledState(true)
                        return@d
                    }
                }
            } catch (e: JSONException) {
                com.npaw.youbora.lib6.e.a.e(MSG_ERROR_JSON)
            } catch (e: StringIndexOutOfBoundsException) {
                com.npaw.youbora.lib6.e.a.e(MSG_ERROR_STRING)
            }
            checkTimerState()
        }

        // Both error callbacks only call checkTimerState, so a failed request never enables the
        // monitor.
        remoteMonitoringInterceptorRequestErrorListener = object: com.npaw.youbora.lib6.comm.c.c {
            override fun a(urlConnection: HttpURLConnection) {
                checkTimerState()
            }

            override fun b() {
                checkTimerState()
            }
        }
    }

    open fun createTimer(listener: d.a, interval: Long): d {
        return d(listener, interval)
    }

    private fun initLogger() {
        // The buffer is created once and reused, so every later initLogger call hands the same
        // instance to e.a.
        if (!this::remoteLogger.isInitialized) {
            remoteLogger = BufferedLogger()
        }
        val logger = e.a
        if (!logger.f(remoteLogger)) {
            logger.a(remoteLogger)
        }
    }

    fun refreshConfiguration() {
        requestConfiguration()
    }

    private fun requestConfiguration() {
        val params = LinkedHashMap<String,String>()
        val urlParams = plugin.x3().c(params, ENDPOINT_CONFIGURATION)
        val parameters = urlParams.toMap()
        // When the built parameters carry system "nicetest", no request is sent and only
        // checkTimerState runs.
        if (SYSTEM_NICETEST == parameters.get(KEY_SYSTEM)) {
            checkTimerState()
            return
        }

        val configurationRequest =
            com.npaw.youbora.lib6.comm.c(plugin.L2(), ENDPOINT_CONFIGURATION).apply {
                D(parameters.map { (key, value) -> key.toString() to (value as Any) }.toMap())
                l(remoteMonitoringInterceptorRequestSuccessListener)
                k(remoteMonitoringInterceptorRequestErrorListener)
            }
        configurationRequest.w()
    }

    private fun setEnabled(jsonResponse: Boolean) {
        enabled = jsonResponse
    }

    fun startTimer() {
        // Does nothing until a configuration response has enabled the monitor; initLogger runs
        // again because flushLog may have passed the buffer to e.a.h.
        if (!enabled) {
            return
        }
        initLogger()
        e.a.k(e.b.VERBOSE)
        if (!remoteMonitoringTimer.e() && enabled) {
            remoteMonitoringTimer.h()
            return
        }
        // When remoteMonitoringTimer.e() is already true, clearing timerPending makes the next
        // stopTimer call skip the flush.
        if (remoteMonitoringTimer.e() && enabled && timerPending) {
            timerPending = false
        }
    }

    fun stopTimer() {
        if (timerPending) {
            flushLog()
            remoteMonitoringTimer.i()
            timerPending = false
        }
    }

    fun checkTimerState() {
        // A true remoteMonitoringTimer.e() only marks a stop as pending; when it is false and the
        // monitor is disabled with nothing pending, the buffer is flushed at once.
        when {
            remoteMonitoringTimer.e() -> {
                timerPending = true
            }
            !enabled && !timerPending -> {
                flushLog()
            }
        }
    }

    private fun applyEnabledState(jsonResponse: Boolean) {
        setEnabled(jsonResponse)
        if (!enabled) {
            checkTimerState()
        } else {
            startTimer()
        }
    }

    @Throws(JSONException::class)
    open fun parseJson(jsonString: String): JSONObject {
        return JSONObject(jsonString)
    }

    private fun sendLog() {
        val line = remoteLogger.drainLine(maxMessageLength)
        listener.a(line)
    }

    /**
     * Calls e.a.h on the buffer when e.a.f returns true, then drains the whole buffer with no
     * limit and discards the result.
     */
    private fun flushLog() {
        val logger = e.a
        if (logger.f(remoteLogger)) {
            logger.h(remoteLogger)
        }
        remoteLogger.drainLine()
    }

    companion object {
        private const val ENDPOINT_CONFIGURATION = "/configuration"
        private const val KEY_SYSTEM = "system"
        private const val SYSTEM_NICETEST = "nicetest"
        private const val KEY_ENABLED_LOGS = "enabledLogs"
        private const val MSG_ERROR_JSON = "Internal Error remote monitoring.... JSONException"
        private const val MSG_ERROR_STRING = "Internal Error remote monitoring... StringIndexOutOfBoundsException"
    }
}
