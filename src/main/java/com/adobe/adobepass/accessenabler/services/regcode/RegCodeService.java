/*
 * Obtains a registration code from the service provider. It gets an access token from
 * AccessEnabler's auth service, posts the device id and the token to the requestor's regcode
 * endpoint through RegCodeApi, and returns the code text. A 401 response discards the stored token
 * and retries with a new one. Any other unexpected status ends the attempts. When the attempts run
 * out, it logs a profile event and sends REG500_REG_CODE_FAILED to the callback notifier.
 */
package com.adobe.adobepass.accessenabler.services.regcode;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.callback.CallbackNotifier;
import com.adobe.adobepass.accessenabler.api.callback.model.ApiError;
import com.adobe.adobepass.accessenabler.api.profile.ProfileManager;
import com.adobe.adobepass.accessenabler.models.RegistrationCode;
import com.adobe.adobepass.accessenabler.services.individualization.DeviceIdentity;
import com.adobe.adobepass.accessenabler.services.network.RetrofitFactory;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

@Instrumented
public class RegCodeService {
    public final int maxRetries;
    public String accessToken;

    public final static String TAG = RegCodeService.class.getName();

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one instance; the field is public and can also be replaced directly.
     */
    public static RegCodeService instance;

    public RegCodeService() {
        super();
        // Two attempts in total: the loop in fetchRegCode runs while the post-decremented counter
        // is above zero, so 2 gives passes with the counter at 2 and then 1.
        maxRetries = 2;
    }

    public static synchronized RegCodeService getInstance() {
        if (instance == null) {
            instance = new RegCodeService();
        }

        return instance;
    }

    /**
     * Blocks on synchronous network calls (getAccessToken and call.execute), so it must run on a
     * thread that may wait. It returns the code on success and null on every failure path; only
     * the path after the retry loop also raises the REG500 error callback.
     */
    @SuppressWarnings("UnusedReturnValue")
    public String fetchRegCode() {
        accessToken = AccessEnabler.getAuthService().getAccessToken();

        if(accessToken != null) {
            String endpoint = AccessEnabler.getConfigManager().getConfig().getServiceProviderUrl();
            String requestorId = AccessEnabler.getConfigManager().getConfig().getRequestor().getId();

            Retrofit retrofit = RetrofitFactory.getRetrofit(endpoint);
            RegCodeApi postService = retrofit.create(RegCodeApi.class);

            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json");
            headers.put("AP-SDK-Identifier", "android/3.7.3");

            if(DeviceIdentity.userAgent != null && !DeviceIdentity.userAgent.isEmpty()) {
                headers.put("User-Agent", DeviceIdentity.userAgent);
            }

            Map<String, String> bodyData = new HashMap<>();
            bodyData.put("deviceId", DeviceIdentity.getInstance().getDeviceId());

            // In the call below, this map fills the form fields and bodyData, holding the device
            // id, fills the query string, following postRegCode's parameter order.
            Map<String, String> encodedHeaders = AccessEnabler.getHeaderProvider().getHeaders(false);
            encodedHeaders.put("access_token", accessToken);

            int retries = maxRetries;

            while(retries-- > 0) {
                Call<RegistrationCode> call = postService.postRegCode(requestorId, headers, bodyData, encodedHeaders);
                try {
                    Response<RegistrationCode> response = call.execute();
                    if(response != null) {
                        switch(response.code()) {
                            // 201 is the only status treated as success; a 201 with no body falls
                            // through to another attempt while attempts remain.
                            case 201:
                                final RegistrationCode regCode = response.body();
                                if(regCode != null) {
                                    LogInstrumentation.d(TAG, "Fetched regcode from server: " + regCode.getCode());
                                    return regCode.getCode();
                                } else {
                                    LogInstrumentation.d(TAG, "Bad response from server for regcode: " + response);
                                }

                                break;
                            case 401:
                                LogInstrumentation.d(TAG, "Invalid access token, will retry using another access token!");
                                // Retry request with a fresh Access Token, delete the last used one from storage
                                AccessEnabler.getAuthService().clearAccessCode();
                                // Clearing storage means this getAccessToken cannot reuse the
                                // rejected token and must request a new one; the rebuilt form map
                                // carries it into the next pass, which still counts against
                                // maxRetries.
                                accessToken = AccessEnabler.getAuthService().getAccessToken();
                                if(accessToken == null) {
                                    ProfileManager.getInstance().logEvent(0, "error fetching access token", null, false);
                                    return null;
                                }
                                encodedHeaders = AccessEnabler.getHeaderProvider().getHeaders(false);
                                encodedHeaders.put("access_token", AccessEnabler.getAuthService().getAccessToken());
                                break;
                            default:
                                LogInstrumentation.e(TAG, "Bad status code response from server while fetching regcode: " + response.code());
                                // Zeroing the counter ends the loop, so any other status leads
                                // straight to the error report below.
                                retries = 0;
                                break;
                        }
                    }
                } catch (IOException e) {
                    // Network failures are only logged, so the loop tries again while attempts
                    // remain.
                    LogInstrumentation.e(TAG, e.toString());
                }
            }

            LogInstrumentation.d(TAG, "Failed to fetch regcode from server after " + maxRetries + " retries");
            ProfileManager.getInstance().logEvent(0, "error fetching registration code", null, false);
            CallbackNotifier.notifyError(ApiError.REG500_REG_CODE_FAILED);
        } else {
            // A profile event is logged, but no error callback is sent from here; getAccessToken
            // raises R401_TOKEN_FETCH_FAILED itself when its own retries run out.
            ProfileManager.getInstance().logEvent(0, "error fetching access token", null, false);
            return null;
        }

        return null;
    }
}
