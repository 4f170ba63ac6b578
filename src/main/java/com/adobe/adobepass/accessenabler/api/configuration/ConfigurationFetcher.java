/*
 * Requests one requestor's configuration from one service provider base URL and reports the
 * outcome to a ResultCallback2. The constructor does all the work: it builds a Retrofit service
 * for the URL, enqueues the asynchronous call and returns at once. The callback therefore fires
 * later, and the object keeps no state of its own.
 */
package com.adobe.adobepass.accessenabler.api.configuration;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.callback.CallbackNotifier;
import com.adobe.adobepass.accessenabler.api.callback.ResultCallback2;
import com.adobe.adobepass.accessenabler.api.callback.model.ApiError;
import com.adobe.adobepass.accessenabler.models.PassConfiguration;
import com.adobe.adobepass.accessenabler.services.network.RetrofitFactory;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ConfigurationFetcher {
    public static final String TAG = "com.adobe.adobepass.accessenabler.api.configuration.a";

    public ConfigurationFetcher(final String baseUrl,
                                String requestorId, final ResultCallback2<Bundle> callback) {
        Retrofit restAdapter = RetrofitFactory.getRetrofit(baseUrl);
        ConfigurationService configurationService =
                restAdapter.create(ConfigurationService.class);

        // The headers ask for JSON and identify the SDK, and the log ids from the provider go as
        // query parameters.
        Map<String, String> headers = new HashMap();
        headers.put("Accept", "application/json");
        headers.put("AP-SDK-Identifier",
                "android/3.7.3");
        configurationService.fetchConfiguration(requestorId, headers,
                AccessEnabler.getLogIdProvider().getLogIds(false)).enqueue(new Callback<PassConfiguration>() {

            @Override
            public void onResponse(@NonNull Call<PassConfiguration> call,
                                   @NonNull Response<PassConfiguration> response) {
                // Only status 200 counts as success. Any other code, other 2xx codes included,
                // sends a CFG status such as CFG500 and reports failure with a null bundle.
                if (response.code() != 200) {
                    LogInstrumentation.w(TAG, "Configuration retrieval failed with HTTP status: " + response.code());
                    CallbackNotifier.sendStatus(ApiError.ofConfigCode(response.code()));
                    callback.onFailure(null);
                } else {
                    Bundle result = new Bundle();
                    // An empty body still reports success, with an empty bundle, so callers must
                    // check for the "Configuration" key.
                    if (response.body() != null) {
                        PassConfiguration configuration = response.body();
                        // Stamping the base URL lets the receiver tell which provider answered.
                        configuration.setServiceProviderUrl(baseUrl);
                        result.putSerializable("Configuration", configuration);
                    }
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(@NonNull Call<PassConfiguration> call,
                                  @NonNull Throwable t) {
                // An IOException marks a network failure and sends SEC420, while other throwables
                // are only logged; both end in onFailure(null).
                if (t instanceof IOException) {
                    LogInstrumentation.e(TAG, "Configuration retrieval failed because of network failure");
                    CallbackNotifier.sendStatus(ApiError.SEC420);
                } else {
                    LogInstrumentation.e(TAG, "Configuration retrieval failed because of: ", t);
                }
                callback.onFailure(null);
            }
        });
    }
}
