package com.dravetec.data.remote.source

import android.content.Context
import com.dravetec.content_compiler.data.source.remote.ContentCompilerApi
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.api.ContentCompilerService
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.MockAssetInterceptor
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerResponse
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.inject

/**
 * The content compiler's signed-in client: each manifest is read from "{tenant}/{network}/{url}"
 * below baseUrl. Responses are kept on disk only when offline playback is on, so that they can be
 * read again without a connection.
 */
class NoCacheContentSource(
    baseUrl: String,
    headersInterceptor: HeadersInterceptor,
    accessTokenInterceptor: AccessTokenInterceptor,
    mockInterceptor: MockAssetInterceptor,
    logState: Boolean,
    context: Context,
    isOfflinePlaybackFlagOn: Boolean,
) : GsonApiClient<ContentCompilerService>(
    baseUrl,
    listOf(headersInterceptor, accessTokenInterceptor, mockInterceptor),
    allowLoggingRequests = logState,
    isCacheEnabled = isOfflinePlaybackFlagOn,
    context = context,
), ContentCompilerApi, DataKoinComponent {

    private val config: LocalAppConfig by inject()

    override fun fetchContent(url: String): Single<ContentCompilerResponse> =
        apiModel.fetchContent(config.tenant, config.network, url, emptyMap())

    override fun getApiClass() = ContentCompilerService::class.java
}
