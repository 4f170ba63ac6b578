/*
 * Requests playback for an endpoint with a VideoRequest and returns the whole Retrofit Response,
 * so callers see the status and headers, not only the body.
 */
package com.dravetec.data.remote;

import com.dravetec.data.remote.model.video.request.VideoRequest;
import com.dravetec.data.remote.model.video.response.PlaybackResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

public interface PlaybackSource {
    Single<Response<PlaybackResponse>> requestPlayback(String endpoint, VideoRequest videoRequest);
}
