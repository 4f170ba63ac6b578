/*
 * Adds a fixed HTTP Basic Authorization header, built from the concurrency monitoring app id, to
 * every request that passes through this OkHttp interceptor chain.
 */
package com.dravetec.microapp.video_player.data.source

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

class AdobeConcurrencyMonitoringHeadersInterceptor(
    private val concurrencyMonitoringAppId: String,
) : Interceptor {
    /**
     * Encoded once when the interceptor is built and reused for every request, with the app id as
     * the user name part.
     */
    private val credentials = Credentials.basic(concurrencyMonitoringAppId, "")
    override fun intercept(chain: Interceptor.Chain): Response {
        val request =
            chain
                .request()
                .newBuilder()
                .header("Authorization", credentials)
                .build()
        return chain.proceed(request)
    }
}
