/*
 * Builds a Gson-backed Retrofit client for StylesService and forwards style fetches to it. When no
 * mock interceptor is given, null is passed instead of an interceptor list; otherwise the list
 * holds only that interceptor. Debug mode only toggles request logging.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.StylesSource
import com.dravetec.data.remote.api.StylesService
import com.dravetec.data.remote.interceptors.MockAssetInterceptor
import com.dravetec.data.remote.model.styling.StylesResponse
import io.reactivex.rxjava3.core.Single

class StylesRemoteSource(
    baseStylingUrl: String,
    localMockInterceptor: MockAssetInterceptor?,
    debugMode: Boolean
) : GsonApiClient<StylesService>(
    baseStylingUrl,
    headersInterceptors = localMockInterceptor?.let { listOf(it) },
    allowLoggingRequests = debugMode
), StylesSource, DataKoinComponent {

    override fun fetchStyles(stylesUrl: String): Single<StylesResponse> =
        apiModel.fetchStyles(stylesUrl)

    override fun getApiClass() = StylesService::class.java
}
