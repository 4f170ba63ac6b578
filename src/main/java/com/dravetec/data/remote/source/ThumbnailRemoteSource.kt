/*
 * Builds a Retrofit client for IdNameMapService that overrides the converter hook with
 * ThumbnailMapConverterFactory. Response bodies are therefore parsed as timed text into a map from
 * cue start time in milliseconds to cue text, not as JSON. Interceptors are optional, and logging
 * is off unless debugMode is set.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.BaseApiClient
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.IdNameMapSource
import com.dravetec.data.remote.api.IdNameMapService
import com.dravetec.data.remote.thumbnail.ThumbnailMapConverterFactory
import io.reactivex.rxjava3.core.Single
import okhttp3.Interceptor
import retrofit2.Converter

class ThumbnailRemoteSource(
    baseUrl: String,
    interceptors: List<Interceptor>? = null,
    debugMode: Boolean = false
) : BaseApiClient<IdNameMapService>(
    baseUrl,
    interceptors,
    allowLoggingRequests = debugMode
), IdNameMapSource, DataKoinComponent {

    override fun createConverterFactory(): Converter.Factory =
        ThumbnailMapConverterFactory.create()

    override fun fetchIdNameMap(url: String): Single<Map<Long, String>> =
        apiModel.fetchIdNameMap(url)

    override fun getApiClass(): Class<IdNameMapService> =
        IdNameMapService::class.java
}
