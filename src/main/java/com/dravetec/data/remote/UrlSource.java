package com.dravetec.data.remote;

import io.reactivex.rxjava3.core.a0;

public interface UrlSource {
    /**
     * Same signature as UrlService.fetchUrlContent, taking the URL as its argument.
     */
    a0<String> fetchUrlContent(String url);
}
