package com.dravetec.data.remote.api;

import io.reactivex.rxjava3.core.a0;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface UrlService {
    @GET
    a0<String> fetchUrlContent(@Url String url);
}
