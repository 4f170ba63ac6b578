package com.dravetec.data.remote;

import io.reactivex.rxjava3.core.Single;

/**
 * Fetches the content at a URL as one String value.
 */
public interface UrlSource {
    Single<String> fetchUrlContent(String url);
}
