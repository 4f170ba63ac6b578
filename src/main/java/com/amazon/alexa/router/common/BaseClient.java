/*
 * Holds the shared binding logic for clients of a permission-protected Android service.
 * bindService resolves the intent to one explicit component when needed and binds with
 * auto-create. The ServiceConnection built by the subclass stores the converted interface on
 * connect, and after a disconnect or dead binding it unbinds and, if the client was bound, binds
 * again. The service field and bound flag are the shared state, read under the client's lock.
 * Nulling serviceConnection in teardown marks the client as torn down, after which binding,
 * unbinding and getRealService refuse to run.
 */
package com.amazon.alexa.router.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.IInterface;

import com.amazon.alexa.router.common.utils.LogTag;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

@Instrumented
public abstract class BaseClient<T extends IInterface> {
    private static final String TAG = LogTag.forClass(BaseClient.class);

    private final BinderConverter<T> binderConverter;
    private final Context context;
    private boolean bound = false;
    private final Intent bindIntent;
    private final String bindPermission;
    private final String permissionHeldByService;
    private T service;
    private volatile ServiceConnection serviceConnection;

    @Instrumented
    public class BaseClientServiceConnection implements ServiceConnection {
        private synchronized void rebind() {
            // Captured before unbinding, because unbindNow clears bound and service and isBound
            // would then be false.
            boolean boundWhenDeath = isBound();
            BaseClient.this.unbindService();
            if (boundWhenDeath) {
                BaseClient.this.bindService();
            }
        }

        @Override
        public synchronized void onBindingDied(ComponentName componentName) {
            LogInstrumentation.d(BaseClient.TAG, String.format("onBindingDied for API with intent action %s", new Object[]{BaseClient.this.bindIntent.getAction()}));
            rebind();
        }

        @Override
        public synchronized void onNullBinding(ComponentName componentName) {
            LogInstrumentation.d(BaseClient.TAG, String.format("onNullBinding for API with intent action %s", new Object[]{BaseClient.this.bindIntent.getAction()}));
            // A null binding means the service returned no interface, so service is cleared while
            // bound is left as it was.
            BaseClient.this.service = null;
        }

        @Override
        public synchronized void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogInstrumentation.d(BaseClient.TAG, String.format("onServiceConnected for API with intent action %s", new Object[]{BaseClient.this.bindIntent.getAction()}));
            // The converter turns the raw binder into the typed interface that getRealService
            // returns.
            BaseClient.this.service = BaseClient.this.binderConverter.convertBinderToService(iBinder);
        }

        @Override
        public synchronized void onServiceDisconnected(ComponentName componentName) {
            LogInstrumentation.d(BaseClient.TAG, String.format("onServiceDisconnected for API with intent action %s", new Object[]{BaseClient.this.bindIntent.getAction()}));
            rebind();
        }
    }

    /**
     * Called from the base constructor before subclass fields are assigned, so implementations
     * must not depend on them.
     */
    public abstract ServiceConnection createServiceConnection();

    public abstract T getService();

    public BaseClient(Context context, Intent bindIntent, String bindPermission, String permissionHeldByService, BinderConverter<T> binderConverter) {
        this.context = context;
        this.bindIntent = bindIntent;
        this.bindPermission = bindPermission;
        this.permissionHeldByService = permissionHeldByService;
        this.binderConverter = binderConverter;
        // The connection is created before the null checks so that its absence is reported in the
        // same exception.
        this.serviceConnection = createServiceConnection();
        if (context == null || this.serviceConnection == null || bindIntent == null) {
            throw new IllegalArgumentException(String.format("Null input. Context = %s, serviceConnection = %s, bindIntent = %s", new Object[]{context, this.serviceConnection, bindIntent}));
        }
    }

    /**
     * True when ServiceResolver finds a service passing its permission checks; nothing is bound.
     */
    public static boolean serviceExists(Context context, Intent bindIntent, String bindPermission, String permissionHeldByService) {
        return ServiceResolver.resolveBindIntent(context, bindIntent, bindPermission, permissionHeldByService) != null;
    }

    public synchronized boolean isBound() {
        // Counts the client as bound when bindService succeeded or when a service arrived through
        // the connection, so unbindNow still unbinds if either was set.
        return this.bound || this.service != null;
    }

    public boolean isTornDown() {
        // A null connection is the torn-down marker set by teardown; the field is volatile so this
        // unsynchronized check sees the change from any thread.
        return this.serviceConnection == null;
    }

    public synchronized void teardown() {
        if (isTornDown()) {
            LogInstrumentation.w(TAG, "Already torn down, ignoring");
        } else {
            unbindNow();
            // Cleared only after unbinding, because unbindNow passes the connection to
            // Context.unbindService.
            this.serviceConnection = null;
        }
    }

    public void init() {
        bindService();
    }

    public synchronized T getRealService() {
        if (!isTornDown()) {
            return this.service;
        }
        throw new IllegalStateException("This client has already been torn down, can not return service connection.");
    }

    public synchronized void bindService() {
        boolean realService = false;
        if (isTornDown()) {
            LogInstrumentation.e(TAG, "This client has already been torn down, can not bind to service.");
        } else {
            // The stored intent is copied, so setting a component here leaves bindIntent unchanged
            // and each later bind resolves again.
            Intent explicitBindIntent = new Intent(this.bindIntent);
            if (explicitBindIntent.getComponent() == null) {
                // Without an explicit component, the resolver picks the one permission-checked
                // service to bind to; when none qualifies nothing is bound and bound keeps its
                // value.
                ResolveInfo resolvedService = ServiceResolver.resolveBindIntent(this.context, explicitBindIntent, this.bindPermission, this.permissionHeldByService);
                if (resolvedService == null) {
                    LogInstrumentation.e(TAG, "No Service available on device to bind for intent " + explicitBindIntent);
                    return;
                }
                ServiceInfo serviceInfo = resolvedService.serviceInfo;
                explicitBindIntent.setComponent(new ComponentName(serviceInfo.packageName, serviceInfo.name));
            }
            try {
                // BIND_AUTO_CREATE starts the service if it is not running; bound records whether
                // the platform accepted the request, and an exception leaves bound unchanged.
                if (this.context.bindService(explicitBindIntent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
                    realService = true;
                }
                this.bound = realService;
            } catch (Throwable t) {
                LogInstrumentation.e(TAG, "Exception binding to service", t);
            }
        }
    }

    public synchronized void unbindService() {
        if (isTornDown()) {
            LogInstrumentation.e(TAG, "This client has already been torn down, can not unbind from service.");
        } else {
            unbindNow();
        }
    }

    private synchronized void unbindNow() {
        try {
            if (isBound()) {
                // Only unbinds when a bind is recorded; if unbindService throws, bound and service
                // keep their values because the assignments below are skipped.
                this.context.unbindService(this.serviceConnection);
            }
            this.bound = false;
            this.service = null;
        } catch (Throwable t) {
            LogInstrumentation.e(TAG, "Exception unbinding from service", t);
        }
    }
}
