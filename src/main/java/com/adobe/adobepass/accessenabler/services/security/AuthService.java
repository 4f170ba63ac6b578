/*
 * Handles the OAuth client side: it registers the app to get a client id and secret from a
 * software statement, then exchanges those for a client-credentials access token. Both are cached
 * in AccessEnabler storage, and the client info is keyed by the software statement. getAccessToken
 * needs deviceInfo to have been supplied first through setDeviceInfo or registerApplication, and
 * it calls registerApplication itself when no application is held. Each network request runs as a
 * FutureTask on a cached thread pool, but the caller blocks on get(), so both flows are
 * synchronous. Token errors that show the client is rejected drop the cached registration, so the
 * next attempt registers again.
 */
package com.adobe.adobepass.accessenabler.services.security;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.callback.CallbackNotifier;
import com.adobe.adobepass.accessenabler.api.callback.model.ApiError;
import com.adobe.adobepass.accessenabler.models.AccessCode;
import com.adobe.adobepass.accessenabler.models.OauthError;
import com.adobe.adobepass.accessenabler.models.PassApplication;
import com.adobe.adobepass.accessenabler.services.individualization.DeviceIdentity;
import com.adobe.adobepass.accessenabler.services.network.RetrofitFactory;
import com.adobe.adobepass.accessenabler.utils.CryptoHttpUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

@Instrumented
public class AuthService {
    public final static String TAG = AuthService.class.getName();

    public String host;
    public String softwareStatement;
    public String redirectUri;
    public PassApplication application;
    /**
     * This class only ever sets accessCode to null; tokens are read from and saved to storage
     * instead.
     */
    public AccessCode accessCode;
    public String deviceInfo;
    /**
     * Number of passes in getAccessToken's loop; 3 allows up to three token requests before giving
     * up.
     */
    public int maxRetries;
    public ExecutorService executor;

    /**
     * The host argument overrides the default only when it is non-null. The software statement is
     * checked by decoding it, and a statement that cannot be decoded makes construction fail with
     * IllegalArgumentException.
     */
    public AuthService(String host, String softwareStatement, String redirectUri) {
        this.host = "sp.auth.adobe.com";
        this.application = null;
        this.accessCode = null;
        this.deviceInfo = null;
        this.maxRetries = 3;
        this.executor = Executors.newCachedThreadPool();
        this.softwareStatement = softwareStatement;
        this.redirectUri = redirectUri;

        if(host != null) {
            this.host = host;
        }

        if (CryptoHttpUtils.decodeSoftwareStatement(softwareStatement) == null) {
            throw new IllegalArgumentException("Invalid Software Statement");
        }
    }

    /**
     * Returns a usable access token or null. The stored code is read once before the loop. Each
     * pass first requires deviceInfo and a registered application; if either is missing it returns
     * null at once, with no error callback. It then returns the stored token if that token is
     * valid, or requests a new one. If the server keeps failing, three requests are made and then
     * R401_TOKEN_FETCH_FAILED is sent.
     */
    public String getAccessToken() {
        int retries = maxRetries;
        AccessCode ac = AccessEnabler.getStorage().getAccessCode();

        while(retries-- > 0) {
            if(deviceInfo == null) {
                LogInstrumentation.d(TAG, "Cannot get access token, invalid deviceInfo");
                return null;
            }

            if(application == null) {
                registerApplication(deviceInfo);
            }

            if(application == null) {
                LogInstrumentation.d(TAG, "Cannot get access token, application registration flow failed");
                return null;
            }

            // After a network attempt, ac holds the fetch result, so a null or invalid result
            // makes the next pass request again instead of reusing it.
            if(ac != null && ac.isValid()) {
                LogInstrumentation.d(TAG, "Using access token from storage");
                return ac.getAccess_token();
            } else {
                Callable<AccessCode> accessCodeTask = new Callable<AccessCode>() {
                    @Override
                    public AccessCode call() throws IOException {
                        Retrofit retrofit = RetrofitFactory.getRetrofit(host);
                        AuthApi postService = retrofit.create(AuthApi.class);

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        headers.put("AP-SDK-Identifier", "android/3.7.3");

                        Map<String, String> bodyData = new HashMap<>();
                        // Reads client_id and client_secret from whatever application the service
                        // holds when the task runs.
                        bodyData.put("client_id", application.getClient_id());
                        bodyData.put("client_secret", application.getClient_secret());
                        bodyData.put("grant_type", "client_credentials");

                        try {
                            Call<AccessCode> call = postService.requestAccessToken(headers, bodyData);
                            Response<AccessCode> response = call.execute();
                            if(response != null && response.isSuccessful()) {
                                LogInstrumentation.d(TAG, "Successfully fetched access token from server");
                                AccessCode ac = response.body();
                                // The new token is saved before returning, so a later call's
                                // storage read can reuse it while it stays valid.
                                AccessEnabler.getStorage().saveAccessCode(ac);
                                return ac;
                            } else {
                                if(response == null) {
                                    LogInstrumentation.d(TAG, "Access token response from server is null");
                                } else {
                                    LogInstrumentation.d(TAG, "Error access token response from server");
                                    OauthError error = OauthError.getContent(response.errorBody().string());
                                    if(error != null) { //Some errors return a json body, get error from it
                                        LogInstrumentation.d(TAG, "Error: " + error.getError());
                                        switch(error.getError()) {
                                            // Both errors mean the server no longer accepts the
                                            // client. Removing the stored client info and nulling
                                            // application makes the next pass call
                                            // registerApplication, which then finds nothing in
                                            // storage and registers again.
                                            case "invalid_client" :
                                            case "unauthorized_client" : //The client id is probably not valid anymore, re-register again
                                                if (AuthService.this.application != null) {
                                                    AccessEnabler.getStorage().removeClientInfo(AuthService.this.softwareStatement);
                                                }

                                                AuthService.this.application = null;
                                                break;
                                        }
                                    }
                                }
                                return null;
                            }
                        } catch (IOException e) {
                            // A rethrown IOException reaches the calling thread wrapped in the
                            // ExecutionException thrown by task.get().
                            throw e;
                        }
                    }
                };
                FutureTask<AccessCode> task = new FutureTask<>(accessCodeTask);
                try {
                    executor.execute(task);
                    // get() blocks this thread until the request finishes on the pool thread.
                    ac = task.get();
                    if(ac != null && ac.isValid()) {
                        LogInstrumentation.d(TAG, "Access token fetched from server");
                        return ac.getAccess_token();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag that get() cleared; the loop then continues with
                    // its remaining passes.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    // A failed network attempt just uses up one pass of the loop.
                    e.printStackTrace();
                }
            }
        }

        LogInstrumentation.d(TAG, "Failed to fetch access token from server after " + maxRetries + " retries");
        // Send failed generic state
        CallbackNotifier.notifyError(ApiError.R401_TOKEN_FETCH_FAILED);
        return null;
    }

    public String getRedirectUri() {
        return this.redirectUri;
    }

    /**
     * Drops the in-memory code and calls clear() on the storage as a whole, not only on the token
     * entry; RegCodeService relies on this after a 401 so that the next getAccessToken fetches a
     * fresh token.
     */
    public void clearAccessCode() {
        this.accessCode = null;
        AccessEnabler.getStorage().clear();
    }

    /**
     * Records deviceInfo, then reuses client info stored for this software statement when present;
     * otherwise it registers with the server and saves a successful result under that statement.
     * On failure, application stays null and R400_NOT_REGISTERED is sent: from the task for an
     * error response, or from here for an exception.
     */
    public void registerApplication(final String deviceInfo) {
        setDeviceInfo(deviceInfo);

        application = AccessEnabler.getStorage().getClientInfo(this.softwareStatement);

        if(application == null) {
            Callable<PassApplication> registerTask = new Callable<PassApplication>() {
                @Override
                public PassApplication call() throws IOException {
                    Retrofit retrofit = RetrofitFactory.getRetrofit(host);
                    AuthApi postService = retrofit.create(AuthApi.class);

                    Map<String, String> headers = new HashMap<>();
                    headers.put("X-Device-Info", deviceInfo);
                    headers.put("User-Agent", DeviceIdentity.userAgent);
                    headers.put("Content-Type", "application/json");
                    headers.put("AP-SDK-Identifier", "android/3.7.3");

                    Map<String, String> bodyData = new HashMap<>();
                    bodyData.put("software_statement", softwareStatement);
                    // redirect_uri is sent only when one was given, with the custom scheme prefix
                    // prepended to the stored value.
                    if (redirectUri != null) {
                        bodyData.put("redirect_uri", "adobepass://" + redirectUri);
                    }

                    Call<PassApplication> call = postService.postRegistration(headers, bodyData);
                    try
                    {
                        Response<PassApplication> response = call.execute();
                        if (response != null && response.isSuccessful()) {
                            LogInstrumentation.d(TAG, "Successfully fetched application registration client_id and client_secret from server");
                            return response.body();
                        } else {
                            if (response == null) {
                                LogInstrumentation.d(TAG, "Application registration response from server is null");
                            } else {
                                LogInstrumentation.d(TAG, "Error application registration response from server");
                                OauthError error = OauthError.getContent(response.errorBody().string());
                                if (error != null) {
                                    LogInstrumentation.d(TAG, "Error : " + error.getError());
                                }
                            }

                            CallbackNotifier.notifyError(ApiError.R400_NOT_REGISTERED);
                            return null;
                        }
                    }
                    catch (IOException e) {
                        throw e;
                    }
                }
            };
            FutureTask<PassApplication> registerTaskFuture = new FutureTask<>(registerTask);
            try {
                executor.execute(registerTaskFuture);
                // Blocks until registration finishes; the result replaces whatever storage lookup
                // left in application, including null on failure.
                application = registerTaskFuture.get();
                if(application != null) {
                    AccessEnabler.getStorage().saveClientInfo(this.softwareStatement, application);
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();

                CallbackNotifier.notifyError(ApiError.R400_NOT_REGISTERED);
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }

            }
        }
    }

    /**
     * getAccessToken refuses to run until deviceInfo has been set here or through
     * registerApplication.
     */
    public final void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
