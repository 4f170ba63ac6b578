// Stand-in for the Brightcove player SDK (served by no registry): the settings of catalog requests (none are kept).
package com.brightcove.player.network;

public class HttpRequestConfig {
    private static final HttpRequestConfig EMPTY = new HttpRequestConfig();

    public static HttpRequestConfig getInstance() {
        return EMPTY;
    }

    public static HttpRequestConfig empty() {
        return EMPTY;
    }
}
