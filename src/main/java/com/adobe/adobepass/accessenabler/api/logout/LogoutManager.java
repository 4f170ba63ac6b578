/*
 * Signs the user out. logout2 waits for the configuration and builds logout parameters from the
 * stored authentication token. For a temp-pass MVPD it posts them in the background; otherwise it
 * opens a logout URL through the Fire TV handler, a browser flow or the context. Both paths clear
 * token storage right after starting the request. The posted path, and the browser-flow branch of
 * openLogoutUrl, report the not-authenticated state through notifyNotAuthenticated, which updates
 * the context status, sends an analytics event and fires the N000 error callback.
 */
package com.adobe.adobepass.accessenabler.api.logout;

import androidx.annotation.NonNull;

import com.adobe.adobepass.accessenabler.api.callback.AnalyticsReporter;
import com.adobe.adobepass.accessenabler.api.callback.CallbackNotifier;
import com.adobe.adobepass.accessenabler.api.callback.model.ApiError;
import com.adobe.adobepass.accessenabler.api.AccessEnablerContext;
import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.models.AuthenticationToken;
import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.adobe.adobepass.accessenabler.services.network.RetrofitFactory;
import com.adobe.adobepass.accessenabler.utils.CryptoHttpUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Instrumented
public class LogoutManager {
    public static final String TAG = "com.adobe.adobepass.accessenabler.api.logout.a";
    public static LogoutManager instance;

    public static String getTag() {
        return TAG;
    }

    /**
     * Creates the shared instance lazily; synchronized so that concurrent first calls do not each
     * build one.
     */
    public static synchronized LogoutManager getInstance() {
        if(instance == null) {
            instance = new LogoutManager();
        }
        return instance;
    }

    /**
     * Only closes the browser flow when it is in use; it neither clears tokens nor notifies
     * listeners.
     */
    public void logoutFromSdk() {
        if(AccessEnabler.useBrowserFlow) {
            AccessEnabler.getBrowserFlow().close();
        }
    }

    /**
     * Runs after a posted logout completes and on the browser-flow branch of openLogoutUrl; the
     * context status is set to 0 before the error callback fires.
     */
    public final void notifyNotAuthenticated() {
        AccessEnablerContext.getInstance().setAuthenticationStatus(0,"Logout");
        AnalyticsReporter.reportEvent(new Event(3,"User Not Authenticated Error",null),false, null);
        CallbackNotifier.notifyError(ApiError.N000_NOT_AUTHENTICATED);
    }

    /**
     * Logout
     * Flush out various caches and issue logout redirect to the
     * identity provider with optional redirect back to the appname
     * specified in the redirectUrl
     */
    public void logout2() {
        // Ensure the content Requestor is selected
        AccessEnabler.getConfigurationManager().configurationLoaded.block();
        // The block above waits until the configuration has loaded; an invalid configuration
        // aborts logout with an unchecked exception before any token is cleared.
        if (!AccessEnabler.getConfigurationManager().getConfiguration().getIsValid()) {
            throw new RuntimeException("The requestor is not configured.");
        }
        LogInstrumentation.d(TAG, "Performing logout()");
        String logoutUrl = "adobepass://" + (AccessEnabler.isFireTv ? "android.app" : AccessEnabler.getAppInfo().getAppName() + "/logout");

        final String mvpdId = AccessEnabler.getTokenStorage().getCurrentMvpdId();
        if (mvpdId != null) {
            AuthenticationToken authToken = AccessEnabler.getTokenStorage().getAuthenticationToken(true);
            // Without a current MVPD or a valid token, the default app URL is opened unchanged and
            // storage is still cleared.
            if (authToken != null && authToken.isValid()) {
                // Only have to call the endpoint when there is an authentication token
                final String requestUrl = AccessEnabler.getConfigurationManager().getConfiguration().getServiceProviderUrl() + "/adobe-services/logout";
                // If the builder returns null, the server request is skipped and the default app
                // URL is opened.
                Map<String, String> params = AccessEnabler.getParamsBuilder().build(true);

                // Format the query string and perform the redirect
                if (params != null) {
                    params.put("mso_id", mvpdId);
                    params.put("requestor_id", AccessEnabler.getConfigurationManager().getConfiguration().getRequestor().getId());

                    try {
                        if (authToken.getSamlNameId() != null) {
                            // name_id and pi carry the same SAML name id; each value is
                            // URL-encoded here before it reaches buildUrl or the query map.
                            params.put("name_id", URLEncoder.encode(authToken.getSamlNameId(), "UTF-8"));
                            params.put("pi", URLEncoder.encode(authToken.getSamlNameId(), "UTF-8"));
                        }

                        if (authToken.getSessionIndex() != null) {
                            params.put("session_index", URLEncoder.encode(authToken.getSessionIndex(), "UTF-8"));
                        }

                        if (authToken.getTransientPartOfGuid() != null) {
                            params.put("p1", URLEncoder.encode(authToken.getTransientPartOfGuid(), "UTF-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        // Any parameters added before the exception stay in the map, later ones in
                        // this block are skipped, and logout continues.
                        LogInstrumentation.e(TAG, e.getMessage());
                    }
                    params.put("client_type", AccessEnabler.isFireTv ? "firetv" : "android");
                    params.put("client_version", "3.7.3");

                    Mvpd mvpd = AccessEnabler.getConfigurationManager().getConfiguration().getRequestor().getMvpd(mvpdId);
                    // Temp-pass MVPD: the parameters are posted with the service provider URL as
                    // redirect, storage is cleared without waiting for the response, and no URL is
                    // opened.
                    if(mvpd != null && mvpd.isTempPass()) {
                        params.put("redirect_url", AccessEnabler.getConfigurationManager().getConfiguration().getServiceProviderUrl());
                        postLogout(params);
                        AccessEnabler.getTokenStorage().clear();
                        return;
                    } else {
                        params.put("redirect_url", logoutUrl);
                        // Otherwise the server logout URL carries the app URL as redirect_url.
                        logoutUrl = CryptoHttpUtils.buildUrl(requestUrl, params);
                    }
                }
            }
        }
        openLogoutUrl(logoutUrl);
        // Tokens are cleared right after the URL is handed off, not after the page finishes.
        AccessEnabler.getTokenStorage().clear();
    }

    /**
     * On Fire TV the URL is dropped if the handler is inactive. In browser flow it opens only with
     * a current MVPD, but not-authenticated is always reported. Otherwise the context opens it,
     * with no notification here.
     */
    public final void openLogoutUrl(String url) {
        if (AccessEnabler.isFireTv) {
            if(AccessEnabler.getFireTvHandler().isActive()) {
                AccessEnabler.getFireTvHandler().openUrl(url);
            }
        } else if(AccessEnabler.useBrowserFlow) {
            // logout2 calls this before clearing storage, so an MVPD present at entry still lets
            // the page open.
            if(AccessEnabler.getTokenStorage().getCurrentMvpdId() != null) {
                AccessEnabler.getBrowserFlow().openUrl(url);
            }
            notifyNotAuthenticated();
        } else {
            AccessEnablerContext.getInstance().openUrl(url);
        }
    }

    public final void postLogout(Map<String, String> params) {
        // Builds a Retrofit client for the service provider base URL on every call and sends the
        // parameters asynchronously.
        LogoutService service = RetrofitFactory.getRetrofit(AccessEnabler.getConfigurationManager().getConfiguration().getServiceProviderUrl()).create(LogoutService.class);
        Call<String> call = service.logout(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Statuses below 400 are logged at debug level and the rest at error level; either
                // way logout is finished, since the caller has already cleared storage.
                if(response.code() < 400) {
                    LogInstrumentation.d(TAG, "Logout endpoint responded with status: " + response.code());
                } else {
                    LogInstrumentation.e(TAG, "Logout endpoint responded with status: " + response.code());
                }
                finishLogout(LogoutManager.this);
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                LogInstrumentation.e(TAG, "Logout endpoint failed because of: ", t);
                finishLogout(LogoutManager.this);
            }
        });
    }

    /**
     * Static helper the anonymous callbacks use to reach the outer instance's
     * notifyNotAuthenticated.
     */
    public static void finishLogout(LogoutManager logoutManager) {
        logoutManager.notifyNotAuthenticated();
    }
}
