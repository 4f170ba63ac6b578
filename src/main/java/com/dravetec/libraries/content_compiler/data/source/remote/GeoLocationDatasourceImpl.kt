package com.dravetec.libraries.content_compiler.data.source.remote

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

    private val authNetworkApi = AmcnServiceRequestDirector.getInstance()

    /**
     * Unlike the manifest request, this call does no connectivity check and sets no Cache-Control
     * headers.
     */
    override suspend fun getGeoLocation(): Result<GeoLocationResponse> = withContext(coroutineContext) {
        // "/geolocation" is appended with its own separator, so baseUrl is expected without a
        // trailing one.
        val requester = Requester(
            networkCall = {
                authNetworkApi
                    .makeAuthRequest(RequestBody.EmptyBody.instance, "")
                    .url("$baseUrl/geolocation")
                    .execute()
            },
        )
        val gson = GsonBuilder().create()
        // A body that fails to parse becomes an error carrying the original code and headers.
        // toResult then maps either outcome to a Result.
        when (val result = requester.doRequestString()) {
            is NetworkResult.SuccessResult -> {
                try {
                    NetworkResult.SuccessResult(
                        gson.fromJson(result.data, GeoLocationResponse::class.java),
                        result.code,
                        result.headers,
                    )
                } catch (e: Exception) {
                    NetworkResult.ErrorResult(
                        RequestException(e),
                        result.code,
                        result.headers,
                    )
                }
            }

            is NetworkResult.ErrorResult -> result
        }.toResult()
    }
}
