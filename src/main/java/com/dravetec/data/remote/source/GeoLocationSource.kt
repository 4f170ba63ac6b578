/*
 * Passes the access-token, headers and mock-asset interceptors to GsonApiClient in that order, and
 * lets allowLoggingRequests switch request logging; the class adds no state of its own, and its
 * one call only forwards to the service.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.api.GeoLocationService
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.MockAssetInterceptor
import com.dravetec.libraries.content_compiler.data.source.remote.models.GeoLocationResponse
import io.reactivex.rxjava3.core.Single

/**
 * The geolocation client: asks "geolocation" below baseUrl for the country of the device.
 */
class GeoLocationSource(
    baseUrl: String,
    authTokenInterceptor: AccessTokenInterceptor,
    headersInterceptor: HeadersInterceptor,
    mockAssetInterceptor: MockAssetInterceptor,
    allowLoggingRequests: Boolean,
) : GsonApiClient<GeoLocationService>(
    baseUrl,
    listOf(authTokenInterceptor, headersInterceptor, mockAssetInterceptor),
    allowLoggingRequests = allowLoggingRequests
), com.dravetec.data.remote.GeoLocationSource, DataKoinComponent {

    /**
     * No arguments are sent, so the answer depends only on the request path and whatever headers
     * the interceptors add.
     */
    override fun fetchGeoLocation(): Single<GeoLocationResponse> = apiModel.fetchGeoLocation()

    /**
     * Returns GeoLocationService's class, matching the type parameter given to GsonApiClient.
     */
    override fun getApiClass() = GeoLocationService::class.java
}
