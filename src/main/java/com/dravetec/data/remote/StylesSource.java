package com.dravetec.data.remote;

import com.dravetec.data.remote.model.styling.StylesResponse;

import io.reactivex.rxjava3.core.Single;

/**
 * Fetches a StylesResponse from a caller-supplied URL as a Single.
 */
public interface StylesSource {
    Single<StylesResponse> fetchStyles(String url);
}
