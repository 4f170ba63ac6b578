/*
 * A Retrofit GET whose whole address is the url argument. The body is decoded into a
 * WatchListResponse.
 */
package com.dravetec.data.remote.api;

import com.dravetec.data.remote.model.watchlist.WatchListResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface WatchListService {
    @GET
    Single<WatchListResponse> fetchWatchList(@Url String url);
}
