/*
 * Retrofit interface for the configuration request: a GET on the requestor's JSON path, with the
 * given headers and with the log ids sent as query parameters.
 */
package com.adobe.adobepass.accessenabler.api.configuration;

import com.adobe.adobepass.accessenabler.models.PassConfiguration;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * retrofit Configuration Service.
 */
public interface ConfigurationService {

    @GET("/adobe-services/config/{requestor}.json")
    Call<PassConfiguration> fetchConfiguration(
            @Path("requestor") String requestor,
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> logIds);
}
