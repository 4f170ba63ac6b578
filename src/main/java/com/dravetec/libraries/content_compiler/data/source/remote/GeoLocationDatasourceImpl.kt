/*
 * Fetches geolocation data from an authenticated endpoint and returns the parsed
 * GeoLocationResponse as a Kotlin Result. getGeoLocation runs on the injected coroutine context
 * and sends an empty-body request to baseUrl plus "/geolocation". It parses the body with Gson and
 * converts the resulting NetworkResult with toResult.
 */
package com.dravetec.libraries.content_compiler.data.source.remote

import com.dravetec.content_compiler.data.data_sources.remote.GeoLocationDatasource
import com.dravetec.libraries.auth.core.data.source.remote.network_api.AmcnServiceRequestDirector
import com.dravetec.libraries.base.data.model.network.NetworkResult
import com.dravetec.libraries.base.data.model.network.request.RequestBody
import com.dravetec.libraries.base.data.model.network.toResult
import com.dravetec.libraries.base.data.source.remote.Requester
import com.dravetec.libraries.base.data.source.remote.api.RequestException
import com.dravetec.libraries.content_compiler.data.source.remote.models.GeoLocationResponse
import com.google.gson.GsonBuilder
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class GeoLocationDatasourceImpl(
    private val coroutineContext: CoroutineContext,
    private val baseUrl: String,
) : GeoLocationDatasource {

    /**
     * Created once per instance and reused by every call.
     */
    private val authNetworkApi = AmcnServiceRequestDirector.create()

    /**
     * "/geolocation" is appended directly, so a base "B" yields "B/geolocation", and a trailing
     * slash in baseUrl would produce a double slash.
     */
    override suspend fun getGeoLocation(): Result<GeoLocationResponse> = withContext(coroutineContext) {
        val requester = Requester(
            buildRequest = {
                authNetworkApi
                    .makeAuthRequest(RequestBody.EmptyBody, "")
                    .url("$baseUrl/geolocation")
                    .build()
            },
        )
        val gson = GsonBuilder().create()
        // Any exception from Gson while parsing a successful body becomes an Error carrying the
        // response's code and headers, so toResult receives one NetworkResult type in both cases.
        when (val result = requester.doRequestString()) {
            is NetworkResult.Success -> {
                try {
                    NetworkResult.Success(
                        gson.fromJson(result.data, GeoLocationResponse::class.java),
                        result.code,
                        result.headers,
                    )
                } catch (e: Exception) {
                    NetworkResult.Error(
                        RequestException(e),
                        result.code,
                        result.headers,
                    )
                }
            }

            is NetworkResult.Error -> result
        }.toResult()
    }
}
