package com.dravetec.domain.repository;

import com.dravetec.data.remote.model.video.request.VideoRequest;
import com.dravetec.domain.model.video.VideoJson;

import io.reactivex.rxjava3.core.Single;

public interface VideoRepository {
    /**
     * The endpoint travels separately from the request; each call yields one VideoJson or an error.
     */
    Single<VideoJson> getVideo(String endpoint, VideoRequest videoRequest);
}
