/*
 * Supplies SMILService instances that forward requests to the injected server implementation but
 * deliver every callback on the player thread. get wraps that one shared server in a new
 * SMILServiceOnPlayerThread on each call. The wrapper's get replaces the caller's callback with
 * one that turns each success, failure or cancellation into a task on the player thread's
 * executor. submitAsynchronous reports a PlayerException through the shared exception listener
 * when the executor has stopped, when it rejects the task, or when the caller's callback throws.
 */
package com.calbeto.adk.player.di;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.thread.api.HasPlayerThread;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;
import com.calbeto.pdk.smil.service.api.shared.SMILService;
import com.calbeto.pdk.smil.service.api.shared.SMILServiceValue;
import com.calbeto.pdk.smil.service.impl.server.SmilServiceServerImpl;

import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;

import javax.inject.Inject;
import javax.inject.Provider;

public class SMILServiceProvider implements Provider<SMILService> {
    private final SmilServiceServerImpl smilService;
    private final HasPlayerThread hasPlayerThread;
    private final HasPlayerExceptionListener hasPlayerExceptionListener;

    /**
     * All three dependencies are injected once, and every wrapper built by get shares them.
     */
    @Inject
    public SMILServiceProvider(SmilServiceServerImpl smilService,
            HasPlayerThread hasPlayerThread, 
            HasPlayerExceptionListener hasPlayerExceptionListener) {
        this.smilService = smilService;
        this.hasPlayerThread = hasPlayerThread;
        this.hasPlayerExceptionListener = hasPlayerExceptionListener;
    }

    /**
     * Returns a new wrapper on each call, but all wrappers sit around the same injected server, so
     * any state kept there is shared.
     */
    @Override
    public SMILService get() {
        return new SMILServiceOnPlayerThread(smilService, hasPlayerThread, hasPlayerExceptionListener);
    }

    private static class SMILServiceOnPlayerThread implements SMILService {
        private final SMILService smilService;
        private final HasPlayerThread hasPlayerThread;
        private final HasPlayerExceptionListener hasPlayerExceptionListener;

        private SMILServiceOnPlayerThread(SMILService smilService, HasPlayerThread hasPlayerThread, HasPlayerExceptionListener hasPlayerExceptionListener) {
            this.smilService = smilService;
            this.hasPlayerThread = hasPlayerThread;
            this.hasPlayerExceptionListener = hasPlayerExceptionListener;
        }

        /**
         * Passes an inner callback to the server and returns the server's registration unchanged.
         * The caller's callback is only invoked from tasks on the player thread, never directly by
         * the server.
         */
        @Override
        public CallbackRegistration get(final URL uri, final Callback callback) {
            Callback innerCallback = new Callback() {
                @Override
                public void onSuccess(final SMILServiceValue smilServiceValue) {
                    submitAsynchronous(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            callback.onSuccess(smilServiceValue);
                            return null;
                        }
                    });
                }

                @Override
                public void onFailure(final Throwable throwable) {
                    submitAsynchronous(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            callback.onFailure(throwable);
                            return null;
                        }
                    });
                }

                @Override
                public void onCancelled(final SMILServiceValue smilServiceValue) {
                    submitAsynchronous(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            callback.onCancelled(smilServiceValue);
                            return null;
                        }
                    });
                }
            };
            return smilService.get(uri, innerCallback);
        }

        /**
         * The shutdown and terminated checks catch an executor that has already stopped. The
         * executor can still stop between the check and submit, so RejectedExecutionException is
         * caught as well, and both paths report the same message. The Future returned by submit is
         * dropped, so outcomes are seen only through the callback or the listener.
         */
        private void submitAsynchronous(final Callable<Object> callable) {
            if(!hasPlayerThread.getPlayerThread().asExecutorService().isShutdown() && !hasPlayerThread.getPlayerThread().asExecutorService().isTerminated()) {
                try {
                    hasPlayerThread.getPlayerThread().asExecutorService().submit(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            // An exception from the caller's callback is caught here, on the
                            // player thread, and reported as a PlayerException with both codes set
                            // to 0. Otherwise it would be held only inside the discarded Future.
                            try {
                                return callable.call();
                            } catch (Exception e) {
                                hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("smil callback failed: " + e, 0, 0)));
                                return null;
                            }
                        }
                    });
                } catch (RejectedExecutionException e) {
                    hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed to download smil because player thread is shutdown", 0, 0)));
                }
            } else {
                hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed to download smil because player thread is shutdown", 0, 0)));
            }
        }

        /**
         * The lifecycle comes straight from the wrapped server, so every wrapper reports the same
         * one.
         */
        @Override
        public Lifecycle getLifecycle() {
            return smilService.getLifecycle();
        }
    }
}
