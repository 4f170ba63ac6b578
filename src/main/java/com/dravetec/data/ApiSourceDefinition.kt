/*
 * Koin definition that builds a PlaybackRemoteSource from the configured base URL, the header and
 * access-token interceptors resolved from the calling scope, and the logging flag from the
 * injected LogStateProvider.
 */
package com.dravetec.data

import com.dravetec.data.log.LogStateProvider
import com.dravetec.data.remote.PlaybackSource
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.source.PlaybackRemoteSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ApiSourceDefinition(private val logStateProvider: LogStateProvider) :
    Function2<Scope, ParametersHolder, PlaybackSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): PlaybackSource {
        // The URL is read from DataInitializer each time this runs, not when the definition is
        // built, and a null URL throws instead of producing a source.
        val baseUrl = DataInitializer.baseConfig.endpoints.baseUrl
            ?: throw Exception("base url is null")
        val headersInterceptor = scope.get<HeadersInterceptor>()
        val accessTokenInterceptor = scope.get<AccessTokenInterceptor>()
        val isLoggingEnabled = logStateProvider.logState()
        return PlaybackRemoteSource(
            baseUrl,
            headersInterceptor,
            accessTokenInterceptor,
            isLoggingEnabled
        )
    }
}
