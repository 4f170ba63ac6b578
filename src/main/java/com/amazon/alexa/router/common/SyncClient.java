/*
 * Lets a caller block until the bound service connects or reports a null binding, using a one-shot
 * latch. The connection counts the latch down on either outcome, and getService then returns
 * whatever service BaseClient holds, which is null after a null binding. A disconnect or dead
 * binding only unbinds and does not bind again.
 */
package com.amazon.alexa.router.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.amazon.alexa.router.common.utils.LogTag;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Instrumented
public class SyncClient<T extends IInterface> extends BaseClient<T> {
    private static final String TAG = LogTag.forClass(SyncClient.class);

    /**
     * Counts down once and is never reset, so after the first connect or null binding, later
     * getService calls return at once.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    public SyncClient(Context context, Intent bindIntent, String bindPermission, String permissionHeldByService, BinderConverter<T> anInterfaceClassBinderConverter) {
        super(context, bindIntent, bindPermission, permissionHeldByService, anInterfaceClassBinderConverter);
    }

    public class SynchronousServiceConnection extends BaseClient<T>.BaseClientServiceConnection {
        private SynchronousServiceConnection() {
            super();
        }

        @Override
        public synchronized void onBindingDied(ComponentName componentName) {
            SyncClient.this.unbindService();
        }

        @Override
        public void onNullBinding(ComponentName componentName) {
            // Unbinding clears the service before the latch is released, so waiters get null.
            SyncClient.this.unbindService();
            SyncClient.this.latch.countDown();
        }

        @Override
        public synchronized void onServiceDisconnected(ComponentName componentName) {
            SyncClient.this.unbindService();
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            super.onServiceConnected(componentName, iBinder);
            // Released after the base callback stores the service, so a waiter woken here sees it.
            SyncClient.this.latch.countDown();
        }
    }

    @Override
    public ServiceConnection createServiceConnection() {
        return new SynchronousServiceConnection();
    }

    @Override
    public T getService() {
        try {
            this.latch.await();
            return getRealService();
        } catch (InterruptedException e) {
            LogInstrumentation.e(TAG, "Interrupted while waiting for service connection.", e);
            return null;
        }
    }

    public T getService(long timeout, TimeUnit unit) {
        try {
            // The await result is not checked: on timeout this returns the current service, which
            // is null if no connection has arrived.
            this.latch.await(timeout, unit);
            return getRealService();
        } catch (InterruptedException e) {
            LogInstrumentation.e(TAG, "Interrupted while waiting for service connection.", e);
            return null;
        }
    }
}
