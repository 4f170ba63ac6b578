/*
 * A Retrofit GET to the geolocation path relative to the base URL, decoded into a
 * GeoLocationResponse.
 */
package com.dravetec.data.remote.api;

import com.dravetec.libraries.content_compiler.data.source.remote.models.GeoLocationResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;

public interface GeoLocationService {
    @GET("geolocation")
    Single<GeoLocationResponse> fetchGeoLocation();
}
