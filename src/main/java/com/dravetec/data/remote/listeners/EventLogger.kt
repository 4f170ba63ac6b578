package com.dravetec.data.remote.listeners

import com.dravetec.core.utils.AppLogger
import java.io.IOException
import okhttp3.Call
import okhttp3.EventListener

/**
 * OkHttp event listener of the API clients: logs each call that fails.
 */
class EventLogger : EventListener() {
    override fun callFailed(call: Call, ioe: IOException) {
        AppLogger.errorWithThrowable(EventLogger::class.java.simpleName, "call failed: ${call.request().url}", ioe)
    }
}
