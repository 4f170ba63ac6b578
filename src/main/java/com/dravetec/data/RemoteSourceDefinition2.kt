/*
 * Koin definition that builds a RecentlyWatchedSource, typed as ContinueWatchingSource, against
 * the bookmark service URL rather than the general base URL. It resolves the header, access-token
 * and bookmark header interceptors from the scope and reads the logging flag from
 * LogStateProvider.
 */
package com.dravetec.data

import com.dravetec.data.log.LogStateProvider
import com.dravetec.data.remote.ContinueWatchingSource
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.BookMarkHeadersInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.source.RecentlyWatchedSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RemoteSourceDefinition2(private val logStateProvider: LogStateProvider) :
    Function2<Scope, ParametersHolder, ContinueWatchingSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): ContinueWatchingSource {
        val headersInterceptor = scope.get<HeadersInterceptor>()
        val accessToken = scope.get<AccessTokenInterceptor>()
        val bookmarkHeaderInterceptor = scope.get<BookMarkHeadersInterceptor>()
        // The bookmark URL is read each time this runs, so DataInitializer's config must hold it
        // by then; null throws.
        val baseUrl = DataInitializer.baseConfig.endpoints.bookmarkServiceUrl
            ?: throw Exception("base url is null")
        val isLoggingEnabled = logStateProvider.logState()
        return RecentlyWatchedSource(
            baseUrl,
            bookmarkHeaderInterceptor,
            headersInterceptor,
            accessToken,
            isLoggingEnabled
        )
    }
}
