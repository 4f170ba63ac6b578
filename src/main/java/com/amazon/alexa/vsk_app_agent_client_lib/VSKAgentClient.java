/*
 * Gives app code blocking calls into the remote IVSKAgent service that report failure without
 * throwing. Each public method first runs checkPreconditions, then builds a fresh SyncClient with
 * createClient, gets the service from it, makes one remote call and tears the client down in
 * finally. No binding is kept between calls, so each call sets up its own connection. Any
 * Throwable is logged and turned into false or a plain return, so callers learn of failure only
 * through the boolean result or the log.
 */
package com.amazon.alexa.vsk_app_agent_client_lib;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.amazon.alexa.router.common.BaseClient;
import com.amazon.alexa.router.common.BinderConverter;
import com.amazon.alexa.router.common.SyncClient;
import com.amazon.alexa.vsk_app_agent_api.AddOrUpdateCapabilitiesRequest;
import com.amazon.alexa.vsk_app_agent_api.IVSKAgent;
import com.amazon.alexa.vsk_app_agent_client_lib.utils.LogTag;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.concurrent.TimeUnit;

@Instrumented
public class VSKAgentClient {
    private static final String TAG = LogTag.forClass(VSKAgentClient.class);
    private static final String BIND_PERMISSION = "com.amazon.alexa.vsk_app_agent_api.permission.BIND_SERVICE_PERMISSION";
    private static final Intent BIND_INTENT = new Intent("com.amazon.alexa.vsk_app_agent_api.IVSKAgent");
    private static final String PERMISSION_HELD_BY_SERVICE = "amazon.speech.permission.SEND_DATA_TO_ALEXA";

    private final Context context;

    public VSKAgentClient(Context context) {
        // Keeps the application context, not the one passed in, so this object does not hold on to
        // a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns false, logging why, when called on the main thread or when no service matches
     * BIND_INTENT with the two permissions; callers then return before any client is built.
     */
    private boolean checkPreconditions() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The new Exception is logged only for its stack trace, which shows which caller ran
            // on the main thread.
            LogInstrumentation.e(TAG, "IVSKAgent invoked on the main thread! This is not allowed!", new Exception());
            return false;
        }
        else if (!BaseClient.serviceExists(context, BIND_INTENT, BIND_PERMISSION, PERMISSION_HELD_BY_SERVICE)) {
            LogInstrumentation.w(TAG, "The IVSKAgent service does not exist on this device.");
            return false;
        }

        return true;
    }

    private SyncClient<IVSKAgent> createClient() {
        // The converter turns the connected binder into an IVSKAgent through Stub.asInterface, so
        // a service in this process is used directly and a remote one through a Proxy.
        final SyncClient<IVSKAgent> vskAgentSyncClient = new SyncClient<>(
                context,
                BIND_INTENT,
                BIND_PERMISSION,
                PERMISSION_HELD_BY_SERVICE,
                new BinderConverter<IVSKAgent>() {
                    @Override
                    public IVSKAgent convertBinderToService(IBinder iBinder) {
                        return IVSKAgent.Stub.asInterface(iBinder);
                    }
                });
        vskAgentSyncClient.init();
        return vskAgentSyncClient;
    }

    public boolean addOrUpdateCapabilities(AddOrUpdateCapabilitiesRequest request) {
        // Starts false, so an early return, a null service and any caught Throwable all report
        // failure.
        boolean status = false;
        SyncClient<IVSKAgent> vskAgentSyncClient = null;
        try {
            if (!checkPreconditions()) {
                return status;
            }
            vskAgentSyncClient = createClient();
            // When getService gives null, no remote call is made and false is returned.
            final IVSKAgent vskAgent = vskAgentSyncClient.getService();
            if (vskAgent != null) {
                status = vskAgent.addOrUpdateCapabilities(request);
            }
        } catch (Throwable e) {
            LogInstrumentation.e(TAG, "Error calling addOrUpdateCapabilities.", e);
        } finally {
            // The client is still null when the preconditions failed or createClient threw, so
            // teardown runs only for a client that was built.
            if (vskAgentSyncClient != null) {
                vskAgentSyncClient.teardown();
            }
        }

        return status;
    }

    /**
     * Works like the other overload, but passes timeout and unit, for example 5 and
     * TimeUnit.SECONDS, to getService; if that yields null, false is returned.
     */
    public boolean addOrUpdateCapabilities(AddOrUpdateCapabilitiesRequest request, long timeout, TimeUnit unit) {
        boolean status = false;
        SyncClient<IVSKAgent> vskAgentSyncClient = null;
        try {
            if (!checkPreconditions()) {
                return status;
            }
            vskAgentSyncClient = createClient();
            final IVSKAgent vskAgent = vskAgentSyncClient.getService(timeout, unit);
            if (vskAgent != null) {
                status = vskAgent.addOrUpdateCapabilities(request);
            }
        } catch (Throwable e) {
            LogInstrumentation.e(TAG, "Error calling addOrUpdateCapabilities.", e);
        } finally {
            if (vskAgentSyncClient != null) {
                vskAgentSyncClient.teardown();
            }
        }

        return status;
    }

    /**
     * Runs the same check, build, call and teardown sequence but returns nothing, so a failed
     * check or error shows only in the log.
     */
    public void sendCapabilityTestDirective() {
        SyncClient<IVSKAgent> vskAgentSyncClient = null;
        try {
            if (!checkPreconditions()) {
                return;
            }
            vskAgentSyncClient = createClient();
            final IVSKAgent vskAgent = vskAgentSyncClient.getService();
            if (vskAgent != null) {
                vskAgent.sendCapabilityTestDirective();
            }
        } catch (Throwable e) {
            LogInstrumentation.e(TAG, "Error calling sendCapabilityTestDirective.", e);
        } finally {
            if (vskAgentSyncClient != null) {
                vskAgentSyncClient.teardown();
            }
        }
    }
}
