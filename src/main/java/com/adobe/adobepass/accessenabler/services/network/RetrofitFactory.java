/*
 * Hands out one shared Retrofit client. The base URL is the production host, or the staging host
 * when spEndpoint contains "staging". The client is built only on the first call, and later calls
 * return it whatever spEndpoint they pass. AEConverterFactory is tried before Gson.
 */
package com.adobe.adobepass.accessenabler.services.network;

import com.adobe.adobepass.accessenabler.models.legacy.AEConverterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    public static Retrofit retrofit;

    public static Retrofit getRetrofit(String spEndpoint) {
        String baseUrl = "https://sp.auth.adobe.com";

        if (spEndpoint != null) {
            if (spEndpoint.contains("staging")) {
                baseUrl = "https://sp.auth-staging.adobe.com";
            }
        }

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(AEConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }
}
