/*
 * Network client that sets up the Gson-based base client with a base URL and both interceptors,
 * and answers EpgQueryApi requests by calling the program guide endpoint of EpgApiService.
 */
package com.dravetec.libraries.epg.data.source.remote.api

import com.dravetec.data.GsonApiClient
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerResponse

internal class LiveChannelsApiClient(
    baseUrl: String,
    headersInterceptor: HeadersInterceptor,
    accessTokenInterceptor: AccessTokenInterceptor,
) : GsonApiClient<EpgApiService>(
        baseUrl = baseUrl,
        headersInterceptors = listOf(headersInterceptor, accessTokenInterceptor),
    ),
    EpgQueryApi {
    /**
     * The request's start and end dates are passed unchanged to getProgramGuide on apiModel.
     */
    override suspend fun <T> executeRequest(input: LiveChannelsRequest): ContentCompilerResponse? =
        apiModel.getProgramGuide(input.startDate, input.endDate)

    override fun getApiClass(): Class<EpgApiService> = EpgApiService::class.java
}
