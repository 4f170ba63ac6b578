/*
 * HTTP failure carrying status code, description, response body and optional request text;
 * isRetryable marks timeout and gateway or unavailability statuses for retry, and toString prints
 * all of these together.
 */
package com.dravetec.core.exceptions

import java.io.IOException
import java.net.HttpURLConnection

class NetworkManagerHttpException(
    val code: Int, val description: String, val body: String,
    cause: Exception? = null, val request: String? = null
) :
    IOException(cause) {
    fun isRetryable(): Boolean {
        return when (code) {
            // Only 408, 502, 503 and 504 count as retryable; every other code, including other 5xx
            // errors, returns false.
            HttpURLConnection.HTTP_CLIENT_TIMEOUT,
            HttpURLConnection.HTTP_BAD_GATEWAY,
            HttpURLConnection.HTTP_UNAVAILABLE,
            HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> true
            else -> false
        }
    }

    override fun toString(): String {
        return "NetworkManagerHttpException code = $code($description), request=$request $body"
    }
}
