/*
 * Reads recently watched data either from a single string value or from a map of parameters, and
 * both return RecentlyWatchedResponse. It also posts one item, which completes without emitting a
 * value.
 */
package com.dravetec.data.remote;

import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedItemResponse;
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedResponse;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

public interface ContinueWatchingSource {
    Single<RecentlyWatchedResponse> fetchContinueWatching(String value);

    Single<RecentlyWatchedResponse> fetchContinueWatchingByParams(Map<String, String> params);

    io.reactivex.rxjava3.core.Completable postRecentlyWatched(RecentlyWatchedItemResponse recentlyWatchedItemResponse);
}
