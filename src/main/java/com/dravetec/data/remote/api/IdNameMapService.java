/*
 * A Retrofit GET to a full URL that decodes the body into a map from Long to String.
 */
package com.dravetec.data.remote.api;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IdNameMapService {
    @GET
    Single<Map<Long, String>> fetchIdNameMap(@Url String url);
}
