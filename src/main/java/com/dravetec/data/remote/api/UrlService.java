/*
 * A Retrofit GET that returns the response body at a URL as a String.
 */
package com.dravetec.data.remote.api;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface UrlService {
    @GET
    Single<String> fetchUrlContent(@Url String url);
}
