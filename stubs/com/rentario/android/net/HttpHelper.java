// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; runs a request with Apache HttpClient.
package com.rentario.android.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class HttpHelper {
    public static HttpResponse execute(HttpUriRequest request, boolean followRedirects) throws IOException {
        RequestConfig config = RequestConfig.custom().setRedirectsEnabled(followRedirects).build();
        return HttpClientBuilder.create().setDefaultRequestConfig(config).build().execute(request);
    }

    public static String readBody(HttpResponse response) throws IOException {
        return response.getEntity() != null ? EntityUtils.toString(response.getEntity()) : null;
    }
}
