/*
 * Supplies a GeoLocation as a Single that emits one value or an error.
 */
package com.dravetec.domain.repository;

import com.dravetec.domain.geolocation.GeoLocation;

import io.reactivex.rxjava3.core.Single;

public interface GeolocationRepository {
    Single<GeoLocation> getGeolocation();
}
