/*
 * Rewrites each request's caching rules to match current connectivity, so OkHttp's cache can
 * answer while offline. intercept first refreshes the network state. buildCacheControl then either
 * allows a bounded max-age while online, or restricts the request to cached data with a stale
 * allowance while offline. A gateway-timeout reply is turned into a NetworkException rather than
 * returned.
 */
package com.dravetec.data.remote.interceptors

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.networking.NetworkConnectionStatus
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.networking.exceptions.NetworkException
import com.dravetec.data.di.DataKoinComponent
import java.net.HttpURLConnection.HTTP_GATEWAY_TIMEOUT
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.koin.core.component.inject

class OfflineCacheInterceptor : Interceptor, DataKoinComponent {
    companion object {
        private val staleUnit = TimeUnit.SECONDS
        private val maxAgeUnit = TimeUnit.SECONDS
    }

    private val networkChecker: NetworkStateSource by inject()
    private val config: RemoteAppConfig by inject()

    private fun buildCacheControl(
        request: Request,
        isOnline: Boolean,
    ): Request {
        val builder = CacheControl.Builder()

        val cacheControl =
            if (isOnline) {
                // Online, a cached response counts as fresh only while younger than onlineMaxAge
                // seconds. With no configured value the limit is 0, so a cached copy is never
                // fresh.
                builder.maxAge(
                    config.constants?.cache?.onlineMaxAge?.toInt() ?: 0,
                    maxAgeUnit
                )
            } else {
                // Offline, only-if-cached forbids network access, so OkHttp answers from its cache
                // or with a 504.
                builder.onlyIfCached()
                    .maxStale(
                        config.constants?.cache?.maxAge?.toInt() ?: 2592000,
                        staleUnit
                    )
                    .maxAge(
                        config.constants?.cache?.maxStale?.toInt() ?: 60,
                        maxAgeUnit
                    )
            }.build()

        return request.newBuilder()
            .removeHeader("Pragma")
            .cacheControl(cacheControl)
            .build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // runBlocking holds the OkHttp thread until the connectivity refresh returns.
        val status = runBlocking { networkChecker.refresh() }
        val request = buildCacheControl(chain.request(), status == NetworkConnectionStatus.Connected)

        val response = chain.proceed(request)
        // A 504 here means no usable cached response was available.
        return if (response.code == HTTP_GATEWAY_TIMEOUT) {
            // Closing the unused body frees the connection before the exception propagates.
            response.close()
            throw NetworkException("IOException: Cache not available.")
        } else {
            response
        }
    }
}
