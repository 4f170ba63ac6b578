package com.dravetec.data.remote;

import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedItemResponse;
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedResponse;

import io.reactivex.rxjava3.core.a0;

import java.util.Map;

public interface ContinueWatchingSource {
    /**
     * Unlike RecentlyWatchedService, none of these methods take a URL or an API key. Callers pass
     * only a value, a parameter map or a body.
     */
    a0<RecentlyWatchedResponse> fetchContinueWatching(String value);

    a0<RecentlyWatchedResponse> fetchContinueWatchingByParams(Map<String, String> params);

    io.reactivex.rxjava3.core.b postRecentlyWatched(RecentlyWatchedItemResponse recentlyWatchedItemResponse);
}
