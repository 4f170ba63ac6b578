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
 * The geolocation service's client: asks where the device is, relative to baseUrl.
 */
class GeoLocationSource(
    baseUrl: String,
    accessTokenInterceptor: AccessTokenInterceptor,
    headersInterceptor: HeadersInterceptor,
    mockAssetInterceptor: MockAssetInterceptor,
    debugMode: Boolean,
) : GsonApiClient<GeoLocationService>(
    baseUrl,
    listOf(accessTokenInterceptor, headersInterceptor, mockAssetInterceptor),
    allowLoggingRequests = debugMode,
), com.dravetec.data.remote.GeoLocationSource, DataKoinComponent {

    override fun fetchGeoLocation(): Single<GeoLocationResponse> = apiModel.fetchGeoLocation()

    override fun getApiClass() = GeoLocationService::class.java
}
