package com.dravetec.data

import com.dravetec.data.log.LogStateProvider
import com.dravetec.data.remote.WatchListSource
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.MockAssetInterceptor
import com.dravetec.data.remote.source.WatchListRemoteSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RemoteSourceFactoryProvider(private val logStateProvider: LogStateProvider) :
    Function2<Scope, ParametersHolder, WatchListSource> {
    override fun invoke(p1: Scope, p2: ParametersHolder): WatchListSource {
        // The declared types choose which definition each get() resolves.
        val mockInterceptor: MockAssetInterceptor = p1.get()
        val headersInterceptor: HeadersInterceptor = p1.get()
        val accessTokenInterceptor: AccessTokenInterceptor = p1.get()
        // The configured server is the base that a relative watch list address resolves against.
        // Interceptors are passed positionally, so their order must match the
        // WatchListRemoteSource constructor; only debugMode is named.
        return WatchListRemoteSource(
            DataInitializer.baseConfig.endpoints.baseUrl ?: "http://localhost/",
            headersInterceptor,
            accessTokenInterceptor,
            mockInterceptor,
            debugMode = logStateProvider.logState()
        )
    }
}
