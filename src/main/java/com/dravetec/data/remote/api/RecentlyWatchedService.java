/*
 * Three Retrofit calls to caller-given URLs. One GET takes arbitrary query parameters. A second
 * GET passes its ids as a single video_ids query value. A POST sends one item as the body with an
 * X-Api-Key header and completes without a value.
 */
package com.dravetec.data.remote.api;

import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedItemResponse;
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedResponse;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RecentlyWatchedService {
    @GET
    Single<RecentlyWatchedResponse> fetchRecentlyWatched(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Single<RecentlyWatchedResponse> fetchRecentlyWatchedByIds(@Url String url, @Query("video_ids") String videoIds);

    @POST
    io.reactivex.rxjava3.core.Completable postRecentlyWatched(@Url String url, @Header("X-Api-Key") String apiKey, @Body RecentlyWatchedItemResponse recentlyWatchedItemResponse);
}
