/*
 * Koin definition factory that picks the ContentCompilerApi implementation from DataInitializer's
 * settings: a ContentCompilerSource on the mocks URL when useMockDataSource is set, otherwise a
 * NoCacheContentSource on the compiler URL with three interceptors, the Android context and the
 * current log state. If the chosen branch's URL is null, an Exception is thrown rather than a
 * fallback being used.
 */
package com.dravetec.data

import com.dravetec.content_compiler.data.source.remote.ContentCompilerApi
import com.dravetec.data.log.LogStateProvider
import com.dravetec.data.remote.source.ContentCompilerSource
import com.dravetec.data.remote.source.NoCacheContentSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContentCompilerRemoteSourceProvider(private val logStateProvider: LogStateProvider) :
    Function2<Scope, ParametersHolder, ContentCompilerApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ContentCompilerApi {
        // The mock data source reads from the mock URL; otherwise the remote URL is used
        return if (DataInitializer.config.useMockDataSource) {
            ContentCompilerSource(
                baseUrl = DataInitializer.baseConfig.endpoints.mocksUrl
                    ?: throw Exception("mock Url can not be null"),
                interceptor = p1.get()
            )
        } else {
            // Offline playback is on only when featureFlags is present and
            // isOfflinePlaybackAllowed is true; a null flags object or a null flag both count as
            // off.
            NoCacheContentSource(
                baseUrl = DataInitializer.baseConfig.endpoints.compilerUrl
                    ?: throw Exception("mock Url can not be null"),
                headersInterceptor = p1.get(),
                accessTokenInterceptor = p1.get(),
                mockInterceptor = p1.get(),
                logState = logStateProvider.logState(),
                context = p1.get(),
                isOfflinePlaybackFlagOn = DataInitializer.baseConfig.featureFlags?.isOfflinePlaybackAllowed == true
            )
        }
    }
}
