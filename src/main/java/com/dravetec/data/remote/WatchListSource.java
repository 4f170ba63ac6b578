package com.dravetec.data.remote;

import com.dravetec.data.remote.model.watchlist.WatchListResponse;

import io.reactivex.rxjava3.core.Single;

/**
 * Fetches a WatchListResponse without taking any URL or parameters.
 */
public interface WatchListSource {
    Single<WatchListResponse> fetchWatchList();
}
