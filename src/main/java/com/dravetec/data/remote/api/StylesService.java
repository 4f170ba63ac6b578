/*
 * A Retrofit GET to a full URL taken from the argument. The body is decoded into a StylesResponse.
 */
package com.dravetec.data.remote.api;

import com.dravetec.data.remote.model.styling.StylesResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface StylesService {
    @GET
    Single<StylesResponse> fetchStyles(@Url String url);
}
