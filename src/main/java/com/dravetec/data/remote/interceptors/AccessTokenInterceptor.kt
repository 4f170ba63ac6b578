/*
 * Adds per-user auth headers to each outgoing OkHttp request when the device has a network
 * connection. It blocks the calling thread to refresh the network state, and then again to fetch
 * user attributes from the auth manager. Each attribute entry becomes a header on a rebuilt
 * request. Any failure while fetching the attributes reaches OkHttp as an IOException.
 */
package com.dravetec.data.remote.interceptors

import com.dravetec.core.networking.NetworkConnectionStatus
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.utils.AppLogger
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.libraries.auth.core.data.auth_manager.AuthManager
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.koin.core.component.inject

@Instrumented
class AccessTokenInterceptor :
    Interceptor,
    DataKoinComponent {

    private val authManager: AuthManager by inject()
    private val networking: NetworkStateSource by inject()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // If disconnected, proceed without a token
        val networkStatus = runBlocking { networking.refresh() }
        // Only Disconnected skips the headers; any other status goes on to fetch them.
        if (networkStatus == NetworkConnectionStatus.Disconnected) {
            return chain.proceed(originalRequest)
        }

        val headers = runBlocking {
            // The tag resolves to "CoroutineScope", not to this class's name.
            val tag = CoroutineScope::class.java.simpleName
            try {
                // getOrThrow rethrows a failed Result, so the catch blocks below handle it.
                authManager.fetchUserAttributes().getOrThrow().also {
                    // Header values are not logged
                    AppLogger.debug("AccessTokenInterceptor", "headers: ${it.keys}")
                }
            } catch (exc: IOException) {
                throw exc
            } catch (exc: Throwable) {
                AppLogger.error(tag, "AccessTokenInterceptor catch getAccessToken E: $exc ")
                // Wrapping keeps every thrown error an IOException, as @Throws declares.
                throw IOException(exc)
            } finally {
                // Runs after both success and failure, so it logs once per request that reaches
                // this point.
                AppLogger.error(tag, "AccessTokenInterceptor finally getAccessToken")
            }
        }
        val newRequest = originalRequest.addHeaders(headers)
        return chain.proceed(newRequest)
    }

    private fun Request.addHeaders(headers: Map<String, String>): Request {
        return newBuilder().apply {
            // header() replaces any existing value for the name: a request already carrying "k:
            // a", with "k" -> "b" in the map, leaves only "k: b".
            headers.forEach { (key, value) -> header(key, value) }
        }.build()
    }
}
