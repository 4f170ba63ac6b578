/*
 * Builds a Gson-backed Retrofit client for WatchListService with header, access-token and
 * local-mock interceptors, all three required here. It fetches the watch list from a URL read from
 * the injected remote config at call time, not at construction.
 */
package com.dravetec.data.remote.source

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.WatchListSource
import com.dravetec.data.remote.api.WatchListService
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.MockAssetInterceptor
import com.dravetec.data.remote.model.watchlist.WatchListResponse
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.inject

class WatchListRemoteSource(
    baseUrl: String,
    headersInterceptor: HeadersInterceptor,
    accessTokenInterceptor: AccessTokenInterceptor,
    localMockInterceptor: com.dravetec.data.remote.interceptors.MockAssetInterceptor,
    debugMode: Boolean
) : GsonApiClient<WatchListService>(
    baseUrl,
    listOf(headersInterceptor, accessTokenInterceptor, localMockInterceptor),
    allowLoggingRequests = debugMode
), WatchListSource, DataKoinComponent {
    /**
     * Resolved lazily through Koin on first access, so RemoteAppConfig must be registered before
     * fetchWatchList is first called.
     */
    private val config: RemoteAppConfig by inject()

    /**
     * If myStuffUrl is null, the request is made with an empty string as its URL.
     */
    override fun fetchWatchList(): Single<WatchListResponse> =
        apiModel.fetchWatchList(config.endpoints.myStuffUrl ?: "")

    override fun getApiClass() = WatchListService::class.java
}
