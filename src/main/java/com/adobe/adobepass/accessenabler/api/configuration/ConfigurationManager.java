/*
 * Keeps one shared manager whose setRequestor2 resets configuration state, fetches configuration
 * from every service provider URL at once, and blocks the calling thread until a fetch ends the
 * wait. Fetch callbacks and the waiting loop share the configReady flag: a callback sets it, and
 * the loop clears it after waking so each call waits afresh. Because the caller sleeps until a
 * callback sets the flag, callbacks have to be delivered on another thread. With a valid
 * configuration it then sets up the session, device info, passive authentication, completion
 * status and configuration condition, in that order.
 */
package com.adobe.adobepass.accessenabler.api.configuration;

import android.os.Bundle;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.AccessEnablerContext;
import com.adobe.adobepass.accessenabler.api.callback.CallbackNotifier;
import com.adobe.adobepass.accessenabler.api.callback.ResultCallback2;
import com.adobe.adobepass.accessenabler.api.callback.model.ApiError;
import com.adobe.adobepass.accessenabler.api.utils.amazon.SsoTokenService;
import com.adobe.adobepass.accessenabler.models.PassConfiguration;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Retrieves the MVPD configuration from the Configuration Service.
 */
@Instrumented
public class ConfigurationManager {
    public static final String TAG = "com.adobe.adobepass.accessenabler.api.configuration.b";
    public static ConfigurationManager instance = null;
    public AtomicBoolean configReady = new AtomicBoolean(false);

    /**
     * Created lazily; synchronized so that concurrent first calls share one object.
     */
    public synchronized static ConfigurationManager getInstance() {
        if (instance == null) {
            instance = new ConfigurationManager();
        }
        return instance;
    }

    public void setRequestor2(Bundle input) {
        LogInstrumentation.d(TAG, "Performing setRequestor() call");

        String requestor = input.getString("requestor_id");
        ArrayList<String> spUrls = input.getStringArrayList("sp_urls");

        // A missing list falls back to the single default host, while an empty list passed in is
        // kept and then rejected below.
        if (spUrls != null) {
            AccessEnabler.setServiceProviderUrls(spUrls);
        } else {
            AccessEnabler.setServiceProviderUrls(new ArrayList<String>(
                    Collections.singletonList("sp.auth.adobe.com")));
        }

        // This check runs after the URL list is stored, so a rejected call has already replaced
        // the list.
        if (requestor == null ||
                AccessEnabler.getServiceProviderUrls() == null ||
                AccessEnabler.getServiceProviderUrls().size() == 0) {
            throw new RuntimeException("The requestor or service provider URL is not " +
                    "configured");
        } else {
            synchronized (AccessEnabler.getConfigState().configLock) {
                // The access token, current provider and cache are cleared before fetching, so
                // nothing from the previous requestor is used.
                AccessEnabler.getConfigState().setAccessToken(null);
            }
            AccessEnabler.getConfigState().setCurrentProvider(null);
            AccessEnabler.getConfigState().clearCache();

            // Retrieve new configuration from SP on every setRequestor().
            synchronized (AccessEnabler.getServiceProviderUrls()) {
                // waiting and pending are local to this call, so late callbacks from an earlier
                // call cannot release a later wait. pending counts the fetches not yet answered:
                // with three URLs that all fail, the third failure takes it to 0 and releases the
                // wait with completion status 0.
                final AtomicBoolean waiting = new AtomicBoolean(true);
                final AtomicInteger pending = new AtomicInteger(
                        AccessEnabler.getServiceProviderUrls().size());
                for (final String spUrl : AccessEnabler.getServiceProviderUrls()) {
                    new ConfigurationFetcher(spUrl,
                            requestor, new ResultCallback2<Bundle>() {
                        @Override
                        public void onFailure(Bundle val) {
                            // The last failure sets completion status 0 and releases the wait.
                            if (pending.decrementAndGet() == 0 && waiting.compareAndSet(true, false)) {
                                AccessEnablerContext.getInstance().setRequestorComplete(0);
                                configReady.set(true);
                            }
                        }
                        @Override
                        public void onSuccess(Bundle response) {
                            // Success never decrements pending, so once any fetch succeeds, later
                            // failures cannot reach zero and report status 0.
                            PassConfiguration passConfiguration = (PassConfiguration) response
                                    .getSerializable("Configuration");
                            if (passConfiguration != null) {
                                LogInstrumentation.d(TAG, "Configuration successfully received from: " + spUrl);
                                long deviceTimeInMillis = new Date().getTime();
                                long serverTimeInMillis = passConfiguration.getServerTime();
                                // A non-positive server time skips the clock check. Otherwise a
                                // device time of 100000 ms against a server time of 30000 ms gives
                                // a 70000 ms gap, which exceeds the 59000 ms limit and sends
                                // CFG100.
                                if (serverTimeInMillis > 0) {
                                    long timeDiffInMillis = deviceTimeInMillis - serverTimeInMillis;
                                    if (timeDiffInMillis > 59000L ||
                                            timeDiffInMillis < -59000L) {
                                        CallbackNotifier.sendStatus(ApiError.CFG100_INCORRECT_TIME);
                                    }
                                }
                                // These run for every successful response, including ones arriving
                                // after the wait ended, so a later provider's configuration
                                // replaces an earlier one.
                                AccessEnabler.getConfigState().setPassConfiguration(passConfiguration);
                                AccessEnabler.getConfigState().setConfigurationReceived(true);
                                AccessEnabler.getSessionManager().setRequestor(passConfiguration.getRequestor());
                            } else {
                                // A response with no configuration reports status 0 and, through
                                // the check below, also ends the wait if it arrives first.
                                LogInstrumentation.d(TAG, "Performing setRequestor() completion status: " + 0);
                                AccessEnablerContext.getInstance().setRequestorComplete(0);
                            }
                            // The first success, or the last failure, ends the wait.
                            if (waiting.compareAndSet(true, false)) {
                                configReady.set(true);
                            }
                        }
                    });
                }
            }

            // Block until configuration is received
            boolean interrupted = false;
            while (!configReady.get()) {
                try {
                    // Polls every 50 ms. An interrupt is recorded, the loop keeps waiting, and
                    // the flag is restored once the wait ends.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            // Clearing the flag lets the next setRequestor2 call block again.
            configReady.set(false);

            // If configuration is valid, open the Condition Variable
            if (AccessEnabler.getConfigState().isConfigurationValid()) {
                AccessEnabler.getSessionManager().onConfigurationReady();
                AccessEnabler.getDeviceInfoStore().setDeviceInfo(
                        AccessEnablerContext.getKeychainValue("device_info"));
                // The N001 status is sent before passive authentication starts.
                if (AccessEnabler.passiveAuthEnabled && AccessEnabler.getPassiveAuthenticator().isAvailable()) {
                    CallbackNotifier.sendStatus(ApiError.N001_PASSIVE_AUTH);
                    AccessEnabler.getPassiveAuthenticator().authenticate();
                }
                // Status 1 is recorded before the condition opens, so it is already set when
                // threads waiting on the condition resume.
                AccessEnablerContext.getInstance().setRequestorComplete(1);
                AccessEnabler.getConfigState().configurationCondition.open();

                // Pre-caching SSO token for all SPs
                if (AccessEnabler.amazonSsoEnabled) {
                    // The token prefetch walks the URL list under the same lock held while the
                    // fetches were started.
                    synchronized (AccessEnabler.getServiceProviderUrls()) {
                        for (String sp : AccessEnabler.getServiceProviderUrls()) {
                            SsoTokenService.getInstance().fetchToken(sp);
                        }
                    }
                }
            }
        }
    }
}
