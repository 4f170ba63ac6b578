/*
 * Wraps a bound Android service in a dynamic proxy so callers can use its interface before binding
 * completes. getService hands out the proxy, and every call on it goes through
 * ProxyInvocationHandler. That handler forwards to the real interface held by BaseClient once one
 * is connected, and otherwise queues void calls. When the connection arrives,
 * AsyncServiceConnection first lets BaseClient store the service and then replays the queue in
 * call order. Binding and unbinding are handed to an executor, so the caller's thread never makes
 * the platform bind call itself.
 */
package com.amazon.alexa.router.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.amazon.alexa.router.common.utils.LogTag;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AsyncClient<T extends IInterface> extends BaseClient<T> {
    private static final String TAG = LogTag.forClass(AsyncClient.class);

    /**
     * Shared by every instance built with the shorter constructor; being single-threaded, it runs
     * bind and unbind requests from all such clients one at a time in submission order.
     */
    private static final Executor DEFAULT_EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncClient-BindServiceThread");
        }
    });

    private final Executor executor;
    private final ProxyInvocationHandler invocationHandler;
    private final T proxy;

    public AsyncClient(Class<T> classType, Context context, Intent bindIntent, String bindPermission, String permissionHeldByService, BinderConverter<T> binderConverter) {
        this(classType, context, bindIntent, bindPermission, permissionHeldByService, binderConverter, DEFAULT_EXECUTOR);
    }

    public AsyncClient(Class<T> classType, Context context, Intent bindIntent, String bindPermission, String permissionHeldByService, BinderConverter<T> binderConverter, Executor executor) {
        super(context.getApplicationContext(), bindIntent, bindPermission, permissionHeldByService, binderConverter);
        this.executor = executor;
        this.invocationHandler = new ProxyInvocationHandler();
        // The proxy implements only classType, and every method call on it, including calls made
        // before binding, lands in invocationHandler.invoke.
        this.proxy = (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{classType}, this.invocationHandler);
    }

    /**
     * Records one queued call, the interface method and the argument array as given to the proxy,
     * for invokePending to replay later.
     */
    public static class PendingInvocation {
        public final Object[] mArgs;
        public final Method mMethod;

        public PendingInvocation(Method method, Object[] args) {
            this.mMethod = method;
            this.mArgs = args;
        }
    }

    /**
     * Forwards calls to the real service once connected; void calls made before that are queued.
     */
    @Instrumented
    public class ProxyInvocationHandler implements InvocationHandler {
        private final ArrayList<PendingInvocation> pendingInvocations;

        private ProxyInvocationHandler() {
            this.pendingInvocations = new ArrayList<>();
        }

        /**
         * Calls method reflectively on service. A RemoteException thrown by the service is
         * rethrown unchanged, so callers see the same checked exception as a direct binder call;
         * any other failure is wrapped in a RuntimeException.
         */
        private Object invokeOnService(Object service, Method method, Object[] args) throws RemoteException {
            try {
                return method.invoke(service, args);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Failed to proxy pending invocation " + method, e);
            } catch (InvocationTargetException e) {
                Throwable targetException = e.getTargetException();
                if (targetException instanceof RemoteException) {
                    throw ((RemoteException) targetException);
                }
                throw new RuntimeException("Failed to proxy pending invocation " + method, e);
            }
        }

        @Override
        public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (isTornDown()) {
                throw new IllegalStateException("Cannot invoke on a torn down client");
            }
            T service = getRealService();
            if (service != null) {
                return invokeOnService(service, method, args);
            }
            // Only a void method can be queued, because there is nothing to return yet; for
            // example, an int-returning call made while unconnected throws
            // ReturnValueMethodInvocationException.
            Class<?> returnType = method.getReturnType();
            if (!Void.TYPE.equals(returnType) && !Void.TYPE.equals(returnType)) {
                throw new ReturnValueMethodInvocationException();
            }
            this.pendingInvocations.add(new PendingInvocation(method, args));
            return null;
        }

        /**
         * Replays queued calls in the order they were added. A RemoteException from one call is
         * logged and the rest still run; the list is cleared afterwards, so a failed call is not
         * retried.
         */
        public synchronized void invokePending() {
            T service = getRealService();
            for (PendingInvocation invocation : this.pendingInvocations) {
                try {
                    invokeOnService(service, invocation.mMethod, invocation.mArgs);
                } catch (RemoteException e) {
                    LogInstrumentation.e(AsyncClient.TAG, "RemoteException invoking pending method", e);
                }
            }
            this.pendingInvocations.clear();
        }
    }

    public static class ReturnValueMethodInvocationException extends RuntimeException {
        public ReturnValueMethodInvocationException() {
            super("Method which returns a value called on the proxy service!");
        }
    }

    public class AsyncServiceConnection extends BaseClient<T>.BaseClientServiceConnection {
        private AsyncServiceConnection() {
            super();
        }

        @Override
        public synchronized void onServiceConnected(ComponentName componentName, IBinder binder) {
            // The base callback must run first so that getRealService returns the new service when
            // the queue is replayed.
            super.onServiceConnected(componentName, binder);
            AsyncClient.this.invocationHandler.invokePending();
        }
    }

    @Override
    public ServiceConnection createServiceConnection() {
        return new AsyncServiceConnection();
    }

    @Override
    public T getService() {
        if (isTornDown()) {
            throw new IllegalStateException("This client has already been torn down, can not return service connection.");
        }
        return this.proxy;
    }

    /**
     * Reports whether proxy calls would go straight to the service; checking teardown first avoids
     * the IllegalStateException that getRealService throws on a torn-down client.
     */
    public synchronized boolean isRealServiceConnected() {
        return !isTornDown() && getRealService() != null;
    }

    @Override
    public void bindService() {
        // The base bind runs on the executor thread, so this returns before binding has happened;
        // void calls made on the proxy in the meantime are queued.
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                AsyncClient.super.bindService();
            }
        });
    }

    @Override
    public synchronized void unbindService() {
        // Unbinding is also deferred through the executor, so on a single-threaded executor it
        // cannot overtake an earlier bind request.
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                AsyncClient.super.unbindService();
            }
        });
    }
}
