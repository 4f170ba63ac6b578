/*
 * Fetches a GeoLocationResponse with no inputs, as a Single that emits once.
 */
package com.dravetec.data.remote;

import com.dravetec.libraries.content_compiler.data.source.remote.models.GeoLocationResponse;

import io.reactivex.rxjava3.core.Single;

public interface GeoLocationSource {
    Single<GeoLocationResponse> fetchGeoLocation();
}
