/*
 * Fetches geolocation data from the "/geolocation" endpoint under baseUrl on the injected
 * coroutine context. The request is wrapped in an ApiRequest and executed; a successful string
 * body is parsed with Gson into a GeoLocationResponse. Both ApiResult branches then go through
 * toResult to become a Kotlin Result.
 */
package com.dravetec.content_compiler.data.data_sources.remote

import com.dravetec.auth.core.networkapi.RequestDirector
import com.dravetec.compose_base.network.data.ApiRequest
import com.dravetec.compose_base.network.data.api.ApiError
import com.dravetec.compose_base.network.data.models.ApiResult
import com.dravetec.compose_base.network.data.models.HttpMethod
import com.dravetec.compose_base.network.data.models.toResult
import com.dravetec.libraries.content_compiler.data.source.remote.models.GeoLocationResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal class GeoLocationDatasourceImpl(
    private val coroutineContext: CoroutineContext,
    private val baseUrl: String,
) : GeoLocationDatasource {

    /**
     * One director is created per data source and reused on every call.
     */
    private val requestDirector = RequestDirector.create()

    override suspend fun getGeoLocation(): Result<GeoLocationResponse> = withContext(coroutineContext) {
        val request = ApiRequest {
            requestDirector.newRequest(HttpMethod.GET, "")
                .withUrl("$baseUrl/geolocation")
                .send()
        }
        val gson: Gson = GsonBuilder().create()
        // A successful body is decoded as JSON; a decoding failure becomes an error result
        when (val response = request.execute()) {
            is ApiResult.Error -> response
            is ApiResult.Success -> try {
                ApiResult.Success(
                    gson.fromJson(response.data as String, GeoLocationResponse::class.java),
                    response.message,
                    response.headers
                )
            } catch (e: Exception) {
                // This catches both a non-String body, where the cast throws, and malformed JSON,
                // while keeping the response's message and headers.
                ApiResult.Error(ApiError(e), response.message, response.headers)
            }
        }.toResult()
    }
}
