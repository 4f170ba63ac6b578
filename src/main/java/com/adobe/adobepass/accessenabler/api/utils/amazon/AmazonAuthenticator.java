/*
 * Starts sign-in and sign-out for the current MVPD by handing a URL and a callback to the shared
 * auth browser manager, then reacts when that manager reports the result. Both flows first read
 * the current MVPD id from the session manager. Logout does nothing if that id is null, while
 * authenticate uses it to look up whether the MVPD is temp-pass and sends that as the passive
 * flag. On a completed login the token fetch runs on a new single-thread executor, so the callback
 * returns at once; on cancel or failure the delegate is told no provider is selected. A completed
 * logout is reported through event tracking, analytics and a not-authenticated error.
 */
package com.adobe.adobepass.accessenabler.api.utils.amazon;

import android.net.Uri;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.AccessEnablerContext;
import com.adobe.adobepass.accessenabler.api.callback.AnalyticsReporter;
import com.adobe.adobepass.accessenabler.api.callback.CallbackNotifier;
import com.adobe.adobepass.accessenabler.api.callback.model.ApiError;
import com.adobe.adobepass.accessenabler.api.profile.ProfileManager;
import com.adobe.adobepass.accessenabler.api.utils.AuthCallback;
import com.adobe.adobepass.accessenabler.models.Event;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

@Instrumented
public class AmazonAuthenticator {

	/**
	 * Class instance
	 */
	public static AmazonAuthenticator instance;

	/**
	 * Class log TAG
	 */
	public final String tag = AmazonAuthenticator.class.getName();

	/**
	 * Returns the current class instance or initializes a new one.
	 *
	 * @return current class instance
	 */
	public static synchronized AmazonAuthenticator getInstance() {
		// Created lazily on first use; the method is synchronized, so two first callers cannot
		// build two instances.
		if (instance == null) {
			instance = new AmazonAuthenticator();
		}
		return instance;
	}

    /**
     * Determines if a device can authenticate.
     *
     * @return true if a device can authenticate, false otherwise
     */
    public boolean isAvailable() {
        // Nothing is checked here, so every call reports true.
        return true;
    }

    /**
     * Executes a logout with the specified base URL.
     *
     * @param mvpdBaseUrl MVPD base URL
     */
    public void logout(final String mvpdBaseUrl) {
        final String mvpdId = AccessEnabler.getSessionManager().getCurrentMvpdId();
        // With no current MVPD the method returns without sending any request.
        if (mvpdId != null) {
            final AuthCallback callback = new AuthCallback() {
                @Override
                public void onComplete() {
                    LogInstrumentation.d(tag, "Amazon logout complete");
                    AccessEnablerContext.getEventTracker().trackEvent(0, "Logout");
                    AnalyticsReporter.reportEvent(
                            new Event(3, "User Not Authenticated Error", null),
                            false,
                            null
                    );
                    // After tracking and analytics, the finished logout reaches callers as the
                    // not-authenticated error code.
                    CallbackNotifier.notifyError(ApiError.N000_NOT_AUTHENTICATED);
                }

                @Override
                public void onCanceled(boolean userCloseButtonSelected) {
                    LogInstrumentation.d(tag, "On Canceled");
                }

                @Override
                public void onFailed() {
                    LogInstrumentation.d(tag, "On Failed");
                }
            };
            Uri mvpdInitUri = Uri.parse("adobepass://android.app");

            // Logout uses the same browser call as login, always non-passive, so its outcome
            // arrives through the callback above.
            AccessEnabler.getAuthBrowserManager().authenticate(Uri.parse(mvpdBaseUrl), mvpdInitUri, false, callback);
        }
    }

    /**
     * Executes an authentication with the specified base URL.
     *
     * @param mvpdBaseUrl MVPD base URL
     */
    public void authenticate(final String mvpdBaseUrl) {
        final String mvpdId = AccessEnabler.getSessionManager().getCurrentMvpdId();

        // Get Authentication Base URL
        boolean isPassive = AccessEnabler.getConfigurationManager().getConfiguration().getRequestor().getMvpd(mvpdId).isTempPass();

        LogInstrumentation.d(tag, "Performing Amazon authentication: " + mvpdId + ", " + isPassive);
        final AuthCallback callback = new AuthCallback() {
            @Override
            public void onComplete() {
                LogInstrumentation.d(tag, "Amazon login complete");
                LogInstrumentation.d(tag, "Creating thread for fetching authentication token");
                // The token fetch is wrapped in a task so it can run off the thread that delivered
                // the completion.
                FutureTask<Boolean> task = new FutureTask<>(() -> {
                    ProfileManager.getInstance().fetchAuthenticationToken();
                    return Boolean.TRUE;
                });
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(task);
                // shutdown lets the already submitted task run to the end and then releases the
                // thread; this callback does not wait for it.
                executor.shutdown();
            }

            @Override
            public void onCanceled(boolean userCloseButtonSelected) {
                LogInstrumentation.d(tag, "On Canceled");
                // Passing null tells the delegate that no provider was chosen; cancel and failure
                // both end this way.
                AccessEnablerContext.getDelegate().selectedProvider(null);
            }

            @Override
            public void onFailed() {
                LogInstrumentation.d(tag, "On Failed");
                AccessEnablerContext.getDelegate().selectedProvider(null);
            }
        };

        AccessEnabler.getAuthBrowserManager().authenticate(Uri.parse(mvpdBaseUrl), Uri.parse("adobepass://android.app"), isPassive, callback);
    }
}
