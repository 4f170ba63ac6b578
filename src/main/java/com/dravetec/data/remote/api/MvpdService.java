package com.dravetec.data.remote.api;

import com.dravetec.data.remote.model.mvpd.MvpdResponse;

import io.reactivex.rxjava3.core.a0;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface MvpdService {
    @GET
    a0<MvpdResponse> fetchMvpd(@Url String url);
}
