/*
 * A Retrofit GET to a caller-given URL that decodes the body into an MvpdResponse.
 */
package com.dravetec.data.remote.api;

import com.dravetec.data.remote.model.mvpd.MvpdResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface MvpdService {
    @GET
    Single<MvpdResponse> fetchMvpd(@Url String url);
}
