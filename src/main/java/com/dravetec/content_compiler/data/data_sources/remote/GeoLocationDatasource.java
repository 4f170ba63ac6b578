/*
 * Declares one suspending call that fetches geolocation data and delivers a kotlin Result of the
 * response through the continuation.
 */
package com.dravetec.content_compiler.data.data_sources.remote;

import com.dravetec.libraries.content_compiler.data.source.remote.models.GeoLocationResponse;

import kotlin.Result;
import kotlin.coroutines.Continuation;

public interface GeoLocationDatasource {
    Object getGeoLocation(Continuation<? super Result<GeoLocationResponse>> continuation);
}
