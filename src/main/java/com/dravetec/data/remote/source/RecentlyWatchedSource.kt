/*
 * Passes the bookmark-headers, headers and access-token interceptors to GsonApiClient in that
 * order, with debugMode switching request logging. baseUrl is also kept as a property, because
 * each call hands a full URL to the service.
 */
package com.dravetec.data.remote.source

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.ContinueWatchingSource
import com.dravetec.data.remote.api.RecentlyWatchedService
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.BookMarkHeadersInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedItemResponse
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.inject

/**
 * The bookmark service's client: reads are sent to the bookmark URL itself, new bookmarks to the
 * configuration's bookmark-add URL.
 */
class RecentlyWatchedSource(
    private val baseUrl: String,
    bookMarkHeadersInterceptor: BookMarkHeadersInterceptor,
    headersInterceptor: HeadersInterceptor,
    accessTokenInterceptor: AccessTokenInterceptor,
    debugMode: Boolean,
) : GsonApiClient<RecentlyWatchedService>(
    baseUrl,
    listOf(bookMarkHeadersInterceptor, headersInterceptor, accessTokenInterceptor),
    allowLoggingRequests = debugMode,
), ContinueWatchingSource, DataKoinComponent {

    /**
     * The shared Koin instance that is filled in place once a configuration loads; inject() is
     * lazy and the field is read at each post, so a bookmark-add URL that arrives later is still
     * used.
     */
    private val config: RemoteAppConfig by inject()

    /**
     * value is passed to the service unchanged, with baseUrl as the URL.
     */
    override fun fetchContinueWatching(value: String): Single<RecentlyWatchedResponse> =
        apiModel.fetchRecentlyWatchedByIds(baseUrl, value)

    override fun fetchContinueWatchingByParams(params: Map<String, String>): Single<RecentlyWatchedResponse> =
        apiModel.fetchRecentlyWatched(baseUrl, params)

    /**
     * Example: when endpoints.bookmarkAddUrl is null the item is posted to baseUrl, otherwise to
     * that URL; the second argument is always null here.
     */
    override fun postRecentlyWatched(recentlyWatchedItemResponse: RecentlyWatchedItemResponse): Completable =
        apiModel.postRecentlyWatched(config.endpoints.bookmarkAddUrl ?: baseUrl, null, recentlyWatchedItemResponse)

    override fun getApiClass() = RecentlyWatchedService::class.java
}
