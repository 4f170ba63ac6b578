/*
 * Fetches a single sign-on authentication token from the server and, if it is valid, promotes it
 * into the active session. fetchToken builds a Retrofit call from the SSO request provider's
 * headers and parameters and enqueues it. It then blocks the caller by polling the shared done
 * flag until the response callback or an error sets it. A 200 body is stored as the SSO token and
 * as SSO user metadata, and a 401 goes to the unauthorized handler. After the wait, a valid SSO
 * token becomes the current MVPD, the token and the authenticated state, and valid SSO metadata
 * replaces the session metadata under the configuration manager's lock.
 */
package com.adobe.adobepass.accessenabler.api.utils.amazon;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.profile.ProfileApi;
import com.adobe.adobepass.accessenabler.models.AuthenticationToken;
import com.adobe.adobepass.accessenabler.models.UserMetadata;
import com.adobe.adobepass.accessenabler.services.network.RetrofitFactory;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@Instrumented
public class SsoTokenService {
    /**
     * Class instance
     */
    public static SsoTokenService instance;
    /**
     * Class log TAG
     */
    public final String tag = "PlatformSSOService";
    /**
     * Timeout, in seconds, of the SSO token task.
     */
    public Integer timeoutSeconds = 10000;
    /**
     * Used to signal when the process has finished.
     */
    public AtomicBoolean done = new AtomicBoolean(false);
    /**
     * Initializes an instance of SSO token service
     */
    public SsoTokenService() {
    }

    /**
     * Returns the current class instance or initializes a new one.
     *
     * @return current class instance
     */
    public static synchronized SsoTokenService getInstance() {
        // Created lazily; the method is synchronized, so concurrent first callers share one
        // instance.
        if (instance == null) {
            instance = new SsoTokenService();
        }
        return instance;
    }

    /**
     * Retrieve the SSO token.
     */
    public void fetchToken(final String globalBaseUrl) {

        LogInstrumentation.d(tag, "Retrieving the SSO authN token.");

        // We'll signal when it's finished.
        done.set(false);

        // The task body only enqueues the request, so the FutureTask finishes almost at once; the
        // real wait for the response is the polling loop below.
        final FutureTask<Void> fetchSsoTask = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> encKeys = AccessEnabler.getSsoRequestProvider().getHeaders();
                // Without headers no request is made, and done is set so the polling loop below
                // exits at once.
                if (encKeys == null) {
                    done.set(true);
                    return;
                }
                final Map<String, String> params = AccessEnabler.getSsoRequestProvider().getParameters();
                final Retrofit retrofit = RetrofitFactory.getRetrofit(globalBaseUrl);
                final ProfileApi api = retrofit.create(ProfileApi.class);
                final Call<String> request = api.getSsoToken(encKeys, params);
                request.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A null response, or an unsuccessful or empty one other than 401, ends
                        // the wait without touching the session.
                        if (response == null || (response.code() != 401 && !(response.isSuccessful() & response.body() != null))) {
                            done.set(true);
                            return;
                        }
                        // For example, a 500, or a 200 with a null body, has already returned
                        // above, while a 401 always reaches this switch. Any other code that
                        // passes the check changes nothing here and only sets done.
                        switch (response.code()) {
                            case 200:
                                // The same body is parsed twice, once as the token and once as
                                // user metadata.
                                AuthenticationToken ssoToken = new AuthenticationToken(response.body(), true);
                                UserMetadata userMetadata = UserMetadata.parseXMLResponse(response.body());
                                AccessEnabler.getSessionManager().setSsoAuthenticationToken(ssoToken);
                                AccessEnabler.getSessionManager().setSsoUserMetadata(userMetadata);
                                break;
                            case 401:
                                AccessEnabler.getAuthenticationHandler().onUnauthorized();
                                break;
                        }
                        // Set only after the session updates, so the waiting thread reads the
                        // stored token once it stops polling.
                        done.set(true);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                        LogInstrumentation.d(tag, "No response from server");
                        done.set(true);
                    }
                });
            }
        }, null);

        try {
            fetchSsoTask.run();
            // run() has already executed on this thread, so get returns immediately unless the
            // runnable threw.
            fetchSsoTask.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // Forcing done true keeps the polling loop from waiting forever when the task itself
            // failed.
            done.set(true);
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }

        // Polls every 50 ms until done is set by the Retrofit callback or the exception handler.
        // An interrupt is recorded and the flag is restored once the wait ends.
        boolean interrupted = false;
        while (true) {
            if (!done.get()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            } else {
                break;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }

        // The token is read back from the session: either the one the 200 branch just stored, or
        // one left there by an earlier call if no new one came.
        AuthenticationToken ssoToken = AccessEnabler.getSessionManager().getSsoAuthenticationToken();
        if (ssoToken == null) {
            return;
        }
        if (ssoToken.isValid()) {
            AccessEnabler.getSessionManager().setCurrentMvpdId(ssoToken.getMvpdId());
            AccessEnabler.getSessionManager().setAuthenticationToken(ssoToken);
            AccessEnabler.getSessionManager().setAuthenticated(true);
            // Clearing the SSO slot after promotion means a later call only promotes a token if a
            // new 200 response stores one.
            AccessEnabler.getSessionManager().setSsoAuthenticationToken(null);
        }

        UserMetadata userMetadata = AccessEnabler.getSessionManager().getSsoUserMetadata();
        // Metadata is handled apart from the token, so valid metadata is applied even when the
        // token is null-free but invalid.
        if ((userMetadata != null) && (userMetadata.isValid())) {
            // The three metadata updates are made while holding the configuration manager's lock,
            // so other code that takes the same lock sees either all of them or none.
            synchronized (AccessEnabler.getConfigurationManager().lock) {
                AccessEnabler.getSessionManager().setUserMetadata(userMetadata);
                AccessEnabler.getConfigurationManager().setCachedUserMetadata(null);
                AccessEnabler.getSessionManager().setSsoUserMetadata(null);
            }
        }
    }
}
