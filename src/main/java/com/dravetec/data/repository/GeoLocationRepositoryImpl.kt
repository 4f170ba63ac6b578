/*
 * Fetches geolocation data from GeoLocationSource and maps the response into the domain
 * GeoLocation. A response that the mapper turns into null becomes an error.
 */
package com.dravetec.data.repository

import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.GeoLocationSource
import com.dravetec.data.remote.mapping.geolocation.GeoLocationMapper
import com.dravetec.domain.geolocation.GeoLocation
import com.dravetec.domain.repository.GeolocationRepository
import com.dravetec.libraries.content_compiler.data.source.remote.models.GeoLocationResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

public class GeoLocationRepositoryImpl(
    private val dataSource: GeoLocationSource,
) : GeolocationRepository, DataKoinComponent {

    public override fun getGeolocation(): Single<GeoLocation> = dataSource
        .fetchGeoLocation()
        .flatMap(GeoLocationResponseUnwrapper)

    private object GeoLocationResponseUnwrapper : Function<GeoLocationResponse, SingleSource<GeoLocation>> {

        // A new GeoLocationMapper is built for each response, and a null result becomes
        // Single.error with a bare Exception that has no message. Errors from fetchGeoLocation
        // pass through flatMap untouched.
        override fun apply(locationResponse: GeoLocationResponse): SingleSource<GeoLocation> = GeoLocationMapper()
            .convertNullable(locationResponse)
            ?.let { Single.just(it) }
            ?: Single.error(Exception())
    }
}
