package com.dravetec.data.remote.api;

import com.dravetec.data.remote.model.watchlist.WatchListResponse;

import io.reactivex.rxjava3.core.a0;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface WatchListService {
    @GET
    a0<WatchListResponse> fetchWatchList(@Url String url);
}
