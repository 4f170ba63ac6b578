/*
 * Fetches a map from Long ids to String names at a given URL.
 */
package com.dravetec.data.remote;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

public interface IdNameMapSource {
    Single<Map<Long, String>> fetchIdNameMap(String url);
}
