/*
 * Wraps the rest of the chain. Any Exception thrown while proceeding is printed and then rethrown
 * as either a NetworkException with a user-facing message or an IOException.
 */
package com.dravetec.data.remote.interceptors

import com.dravetec.core.networking.exceptions.NetworkException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http2.ConnectionShutdownException

internal class ErrorMappingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (e: Exception) {
            e.printStackTrace()
            // Branch order matters. The timeout, unknown-host and shutdown cases come before the
            // broader IOException branch, which would otherwise take them. The final branch uses
            // message.toString(), so an exception with no message becomes an IOException whose
            // text is "null".
            when (e) {
                is SocketTimeoutException ->
                    throw NetworkException("Timeout - Please check your internet connection")

                is UnknownHostException ->
                    throw NetworkException("Unable to make a connection. Please check your internet")

                is ConnectionShutdownException -> {
                    throw NetworkException(
                        "Connection shutdown. Please check your internet",
                    )
                }

                is IOException -> throw NetworkException("Server is unreachable, please try again later.")
                is NetworkException -> throw e
                else -> throw IOException(e.message.toString())
            }
        }
    }
}
