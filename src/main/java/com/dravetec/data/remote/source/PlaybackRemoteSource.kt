/*
 * Builds a Gson-backed Retrofit client for PlaybackService with header and access-token
 * interceptors, and forwards playback requests to it. The debug flag is used twice: it turns on
 * request logging in the base client and is also sent with every playback call.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.PlaybackSource
import com.dravetec.data.remote.api.PlaybackService
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.model.video.request.VideoRequest
import com.dravetec.data.remote.model.video.response.PlaybackResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

class PlaybackRemoteSource(
    baseUrl: String,
    headersInterceptor: HeadersInterceptor,
    accessTokenInterceptor: AccessTokenInterceptor,
    private val debugMode: Boolean
) : GsonApiClient<PlaybackService>(
    baseUrl,
    listOf(headersInterceptor, accessTokenInterceptor),
    allowLoggingRequests = debugMode
), PlaybackSource, DataKoinComponent {

    /**
     * The endpoint passes through unchanged, and the map always holds a single entry, for example
     * "debug" to "false".
     */
    override fun requestPlayback(
        endpoint: String,
        videoRequest: VideoRequest
    ): Single<Response<PlaybackResponse>> =
        apiModel.requestPlayback(endpoint, videoRequest, mapOf("debug" to debugMode.toString()))

    override fun getApiClass() = PlaybackService::class.java
}
