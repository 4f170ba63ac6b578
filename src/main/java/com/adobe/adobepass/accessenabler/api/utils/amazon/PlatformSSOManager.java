package com.adobe.adobepass.accessenabler.api.utils.amazon;

import com.adobe.adobepass.accessenabler.api.AccessEnablerContext;
import com.amazon.ottssotokenlib.SSOEnabler;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Gets the platform name from the Amazon SSO library. The value arrives only through SSOCallback,
 * after getSSOTokenAsync is called.
 */
@Instrumented
public class PlatformSSOManager {

    /**
     * Logging tag
     */
    public static final String TAG = "com.adobe.adobepass.accessenabler.api.utils.amazon.c";
    /**
     * Reference to the SSOEnabler
     */
    public com.amazon.ottssotokenlib.SSOEnabler ssoEnabler;
    /**
     * Class instance
     */
    public static PlatformSSOManager instance;
    /**
     * Platform
     */
    public String platform;
    /**
     * SSO enabler callback
     */
    public com.amazon.ottssotokenlib.SSOEnabler.SSOEnablerCallback callback;
    /**
     * Lock used to wait for the platform value.
     */
    public Object lock;
    /**
     * Set when the SSO library reports an exception instead of a platform; guarded by lock.
     */
    private boolean ssoFailed;

    /**
     * Creates a new Platform SSO Manager instance.
     */
    public PlatformSSOManager() {
        // The callback is registered at construction so that the asynchronous reply to
        // getSSOTokenAsync has a receiver.
        ssoEnabler = com.amazon.ottssotokenlib.SSOEnabler.getInstance(AccessEnablerContext.getContext());
        callback = new SSOCallback();
        ssoEnabler.setSSOEnablerCallback(callback);

        // Create arbitrary synchronization object.
        lock = new Object();
    }

    /**
     * Returns the current class instance or initializes a new one.
     *
     * @return current class instance
     */
    public static PlatformSSOManager getInstance() {
        if (instance == null) {
            instance = new PlatformSSOManager();
        }
        return instance;
    }

    /**
     * Retrieve the platform
     */
    public String fetchPlatform() {
        // Waits on lock until callback() stores a non-empty platform or exception() reports a
        // failure. The loop re-checks after every wake-up, so a spurious or early notify does not
        // end it.
        final FutureTask<Void> fetchPlatformTask = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    ssoFailed = false;
                }
                ssoEnabler.getSSOTokenAsync();
                synchronized (lock) {
                    while ((platform == null || platform.isEmpty()) && !ssoFailed) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                }
            }
        }, null);

        try {
            // run() executes on the calling thread, so this call blocks until the wait loop ends;
            // get() then only reports the outcome.
            fetchPlatformTask.run();
            fetchPlatformTask.get(10000L, TimeUnit.SECONDS);
            LogInstrumentation.d(TAG, "Platform : " + platform);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

        return platform;
    }

    /**
     * SSO Callback
     */
    @Instrumented
    public class SSOCallback extends com.amazon.ottssotokenlib.SSOEnabler.SSOEnablerCallback {

        @Override
        public void callback(String ssoToken, String platform, String ssoServiceVersion) {
            // We've retrieved the platform, so we can now notify the awaiting thread.
            synchronized (lock) {
                // Written under lock, so the woken thread sees the new value when it re-checks.
                PlatformSSOManager.this.platform = platform;
                lock.notify();
            }
        }

        @Override
        public void exception(Exception e) {
            // Wakes the waiter without setting platform; the failure flag ends its wait loop.
            synchronized (lock) {
                // Unable to retrieve the platform value, so we can now notify the awaiting thread.
                ssoFailed = true;
                lock.notify();
            }
        }
    }
}
