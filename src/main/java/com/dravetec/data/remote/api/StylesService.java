package com.dravetec.data.remote.api;

import com.dravetec.data.remote.model.styling.StylesResponse;

import io.reactivex.rxjava3.core.a0;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface StylesService {
    @GET
    a0<StylesResponse> fetchStyles(@Url String url);
}
