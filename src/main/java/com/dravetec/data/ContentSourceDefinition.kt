/*
 * Koin definition that builds the concrete GeoLocationSource, returned as the remote
 * GeoLocationSource interface under an alias because both share a simple name. It combines the
 * configured base URL, three interceptors from the scope and the logging flag from
 * LogStateProvider.
 */
package com.dravetec.data

import com.dravetec.data.log.LogStateProvider
import com.dravetec.data.remote.GeoLocationSource as GeoLocationDataSource
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.MockAssetInterceptor
import com.dravetec.data.remote.source.GeoLocationSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContentSourceDefinition(private val logStateProvider: LogStateProvider) :
    Function2<Scope, ParametersHolder, GeoLocationDataSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): GeoLocationDataSource {
        // Unlike the playback and URL definitions, a missing base URL here falls back to a fixed
        // default instead of throwing.
        val baseUrl: String = DataInitializer.baseConfig.endpoints.baseUrl
            ?: "https://url.com/"
        val authTokenInterceptor: AccessTokenInterceptor = scope.get()
        val mockAssetInterceptor: MockAssetInterceptor = scope.get()
        val headers: HeadersInterceptor = scope.get()
        val isLoggingEnabled = logStateProvider.logState()
        // Only baseUrl is named, so the rest bind by position: token, headers, then mock-asset
        // interceptor, not their resolution order.
        return GeoLocationSource(
            baseUrl = baseUrl,
            authTokenInterceptor,
            headers,
            mockAssetInterceptor,
            isLoggingEnabled
        )
    }
}
