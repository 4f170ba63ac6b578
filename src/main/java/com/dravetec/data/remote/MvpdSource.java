/*
 * Fetches an MvpdResponse from a URL. A second variant also takes a key string.
 */
package com.dravetec.data.remote;

import com.dravetec.data.remote.model.mvpd.MvpdResponse;

import io.reactivex.rxjava3.core.Single;

public interface MvpdSource {
    Single<MvpdResponse> fetchMvpd(String url);

    Single<MvpdResponse> fetchMvpdWithCredentials(String url, String key);
}
