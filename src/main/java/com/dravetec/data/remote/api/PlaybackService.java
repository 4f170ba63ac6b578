/*
 * A Retrofit POST to playback-id/ followed by an endpoint inserted without encoding. The
 * VideoRequest is sent as the body and queryParams as the query string. Returns the full Response
 * with its status and headers.
 */
package com.dravetec.data.remote.api;

import com.dravetec.data.remote.model.video.request.VideoRequest;
import com.dravetec.data.remote.model.video.response.PlaybackResponse;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface PlaybackService {
    @POST("playback-id/{endpoint}")
    Single<Response<PlaybackResponse>> requestPlayback(@Path(encoded = true, value = "endpoint") String endpoint, @Body VideoRequest videoRequest, @QueryMap Map<String, String> queryParams);
}
