package com.dravetec.data.remote;

import com.dravetec.data.remote.model.mvpd.MvpdResponse;

import io.reactivex.rxjava3.core.a0;

public interface MvpdSource {
    /**
     * The second variant adds a key next to the URL, whereas MvpdService.fetchMvpd accepts only a
     * URL.
     */
    a0<MvpdResponse> fetchMvpd(String url);

    a0<MvpdResponse> fetchMvpdWithCredentials(String url, String key);
}
