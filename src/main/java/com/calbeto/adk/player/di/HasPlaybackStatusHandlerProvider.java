/*
 * Supplies one playback-status handler whose event listeners run on the player thread rather than
 * on the thread that fires the event. The provider lazily builds one
 * HasPlaybackStatusHandlerOnPlayerThread around the video implementation's own handler, then hands
 * out that same instance. For each of the six event kinds, the wrapper registers an inner listener
 * on the underlying handler, and that inner listener queues the caller's listener on the player
 * thread's executor. Runnables posted to the underlying handler are queued the same way. When the
 * executor is shut down or rejects a task, the work is dropped and a PlayerException goes to the
 * exception listener instead.
 */
package com.calbeto.adk.player.di;

import com.calbeto.adk.player.thread.api.HasPlayerThread;
import com.calbeto.adk.videokernel.api.VideoImplementation;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.PLEvent;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;
import com.calbeto.pdk.playback.api.data.PlaybackBufferingUpdate;
import com.calbeto.pdk.playback.api.data.PlaybackCompletion;
import com.calbeto.pdk.playback.api.data.PlaybackError;
import com.calbeto.pdk.playback.api.data.PlaybackInfo;
import com.calbeto.pdk.playback.api.data.PlaybackPrepared;
import com.calbeto.pdk.playback.api.data.PlaybackSeekComplete;

import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;

import javax.inject.Inject;
import javax.inject.Provider;

public class HasPlaybackStatusHandlerProvider implements Provider<HasPlaybackStatusHandler> {
    private final VideoImplementation videoImplementation;
    private final HasPlayerThread hasPlayerThread;
    private final HasPlayerExceptionListener hasPlayerExceptionListener;
    /**
     * Null until the first get(). It is written and read only inside the synchronized get(), which
     * keeps the lazy build to one instance when several threads ask at once.
     */
    private HasPlaybackStatusHandler playbackStatusHandler;

    @Inject
    public HasPlaybackStatusHandlerProvider(
            VideoImplementation videoImplementation,
            HasPlayerThread hasPlayerThread,
            HasPlayerExceptionListener hasPlayerExceptionListener) {
        this.videoImplementation = videoImplementation;
        this.hasPlayerThread = hasPlayerThread;
        this.hasPlayerExceptionListener = hasPlayerExceptionListener;
    }

    @Override
    public synchronized HasPlaybackStatusHandler get() {
        // One wrapper is built and then reused, so only one posted-runnable listener is added to
        // the underlying handler and every posted Runnable is submitted once.
        if (playbackStatusHandler == null) {
            // asPlaybackStatusHandler() is called only at this first build; later get() calls do
            // not call it again.
            playbackStatusHandler = new HasPlaybackStatusHandlerOnPlayerThread(
                    videoImplementation.asPlaybackStatusHandler(),
                    hasPlayerThread,
                    hasPlayerExceptionListener);
        }
        return playbackStatusHandler;
    }

    /**
     * Registration and firing still go to the video implementation's status handler, but each
     * listener a caller adds runs as a task on the player thread's executor. All wiring happens
     * once in the constructor, and every adapter it builds shares the executor checks in
     * submitAsynchronous and submitAsynchronousRunnable.
     */
    private static class HasPlaybackStatusHandlerOnPlayerThread
            implements HasPlaybackStatusHandler {
        private final HasPlaybackStatusHandler hasPlaybackStatusHandler;
        private final HasPlayerThread hasPlayerThread;
        private final HasPlayerExceptionListener hasPlayerExceptionListener;
        /**
         * One adapter per event kind, built in the constructor and returned unchanged by the
         * matching getter, so every caller registers through the same object.
         */
        private final HasValueChangeHandlers<PlaybackError> playbackErrorHandler;
        private final HasValueChangeHandlers<PlaybackPrepared> preparedHandler;
        private final HasValueChangeHandlers<PlaybackCompletion> completionHandler;
        private final HasValueChangeHandlers<PlaybackBufferingUpdate> bufferingUpdateHandler;
        private final HasValueChangeHandlers<PlaybackSeekComplete> seekCompleteHandler;
        private final HasValueChangeHandlers<PlaybackInfo> infoHandler;

        private HasPlaybackStatusHandlerOnPlayerThread(
                HasPlaybackStatusHandler hasPlaybackStatusHandler,
                HasPlayerThread hasPlayerThread,
                HasPlayerExceptionListener hasPlayerExceptionListener) {
            this.hasPlaybackStatusHandler = hasPlaybackStatusHandler;
            this.hasPlayerThread = hasPlayerThread;
            this.hasPlayerExceptionListener = hasPlayerExceptionListener;

            // Registered once, in the constructor, before any getter can be used. Every Runnable
            // fired on the underlying posted-runnable handler is handed to the player thread
            // rather than run by the firing thread.
            hasPlaybackStatusHandler.getPostedRunnableHandler().addValueChangeHandler(new ValueChangeHandler<Runnable>() {
                @Override
                public void onValueChange(ValueChangeEvent<Runnable> event) {
                    submitAsynchronousRunnable(event.getValue());
                }
            });

            playbackErrorHandler = new HasValueChangeHandlers<PlaybackError>() {
                @Override
                public HandlerRegistration addValueChangeHandler(final ValueChangeHandler<PlaybackError> handler) {
                    // The caller's listener is not registered directly; this inner listener is.
                    // When the underlying handler fires, it only queues a task and returns, and
                    // the caller's listener later runs on the player thread with the same event
                    // object.
                    final ValueChangeHandler<PlaybackError> innerHandler = new ValueChangeHandler<PlaybackError>() {
                        @Override
                        public void onValueChange(final ValueChangeEvent<PlaybackError> event) {
                            submitAsynchronous(new Callable<Object>() {
                                @Override
                                public Object call() throws Exception {
                                    // Runs on the player thread. The event was captured as final,
                                    // so the queued task sees exactly the value that was fired.
                                    handler.onValueChange(event);
                                    return null;
                                }
                            });
                        }
                    };
                    // The returned registration is the underlying handler's registration for the
                    // inner listener, so removing it stops delivery of later events; a task
                    // already queued still runs.
                    return hasPlaybackStatusHandler.getOnErrorHandler().addValueChangeHandler(innerHandler);
                }

                @Override
                public void fireEvent(PLEvent<?> event) {
                    // Firing is not wrapped: the event goes straight to the underlying handler,
                    // and only listeners added through this adapter are moved onto the player
                    // thread.
                    hasPlaybackStatusHandler.getOnErrorHandler().fireEvent(event);
                }
            };

            // Same wrapping as the error adapter, for prepared events. For example, two prepared
            // events fired back to back become two queued tasks; with the single-thread pool from
            // HasPlayerThreadProvider they run in that order.
            preparedHandler = new HasValueChangeHandlers<PlaybackPrepared>() {
                @Override
                public HandlerRegistration addValueChangeHandler(final ValueChangeHandler<PlaybackPrepared> handler) {
                    final ValueChangeHandler<PlaybackPrepared> innerHandler = new ValueChangeHandler<PlaybackPrepared>() {
                        @Override
                        public void onValueChange(final ValueChangeEvent<PlaybackPrepared> event) {
                            submitAsynchronous(new Callable<Object>() {
                                @Override
                                public Object call() throws Exception {
                                    handler.onValueChange(event);
                                    return null;
                                }
                            });
                        }
                    };
                    return hasPlaybackStatusHandler.getOnPreparedHandler().addValueChangeHandler(innerHandler);
                }

                @Override
                public void fireEvent(PLEvent<?> event) {
                    hasPlaybackStatusHandler.getOnPreparedHandler().fireEvent(event);
                }
            };

            // Same wrapping for completion events, registered on the underlying
            // getOnCompletionHandler().
            completionHandler = new HasValueChangeHandlers<PlaybackCompletion>() {
                @Override
                public HandlerRegistration addValueChangeHandler(final ValueChangeHandler<PlaybackCompletion> handler) {
                    final ValueChangeHandler<PlaybackCompletion> innerHandler = new ValueChangeHandler<PlaybackCompletion>() {
                        @Override
                        public void onValueChange(final ValueChangeEvent<PlaybackCompletion> event) {
                            submitAsynchronous(new Callable<Object>() {
                                @Override
                                public Object call() throws Exception {
                                    handler.onValueChange(event);
                                    return null;
                                }
                            });
                        }
                    };
                    return hasPlaybackStatusHandler.getOnCompletionHandler().addValueChangeHandler(innerHandler);
                }

                @Override
                public void fireEvent(PLEvent<?> event) {
                    hasPlaybackStatusHandler.getOnCompletionHandler().fireEvent(event);
                }
            };

            // Each buffering update becomes its own queued task; nothing is merged or skipped
            // while the executor accepts work.
            bufferingUpdateHandler = new HasValueChangeHandlers<PlaybackBufferingUpdate>() {
                @Override
                public HandlerRegistration addValueChangeHandler(final ValueChangeHandler<PlaybackBufferingUpdate> handler) {
                    final ValueChangeHandler<PlaybackBufferingUpdate> innerHandler = new ValueChangeHandler<PlaybackBufferingUpdate>() {
                        @Override
                        public void onValueChange(final ValueChangeEvent<PlaybackBufferingUpdate> event) {
                            submitAsynchronous(new Callable<Object>() {
                                @Override
                                public Object call() throws Exception {
                                    handler.onValueChange(event);
                                    return null;
                                }
                            });
                        }
                    };
                    return hasPlaybackStatusHandler.getOnBufferingUpdateHandler().addValueChangeHandler(innerHandler);
                }

                @Override
                public void fireEvent(PLEvent<?> event) {
                    hasPlaybackStatusHandler.getOnBufferingUpdateHandler().fireEvent(event);
                }
            };

            // Same wrapping for seek-complete events, registered on the underlying
            // getOnSeekCompleteHandler().
            seekCompleteHandler = new HasValueChangeHandlers<PlaybackSeekComplete>() {
                @Override
                public HandlerRegistration addValueChangeHandler(final ValueChangeHandler<PlaybackSeekComplete> handler) {
                    final ValueChangeHandler<PlaybackSeekComplete> innerHandler = new ValueChangeHandler<PlaybackSeekComplete>() {
                        @Override
                        public void onValueChange(final ValueChangeEvent<PlaybackSeekComplete> event) {
                            submitAsynchronous(new Callable<Object>() {
                                @Override
                                public Object call() throws Exception {
                                    handler.onValueChange(event);
                                    return null;
                                }
                            });
                        }
                    };
                    return hasPlaybackStatusHandler.getOnSeekCompleteHandler().addValueChangeHandler(innerHandler);
                }

                @Override
                public void fireEvent(PLEvent<?> event) {
                    hasPlaybackStatusHandler.getOnSeekCompleteHandler().fireEvent(event);
                }
            };

            // Same wrapping for info events, registered on the underlying getOnInfoHandler().
            infoHandler = new HasValueChangeHandlers<PlaybackInfo>() {
                @Override
                public HandlerRegistration addValueChangeHandler(final ValueChangeHandler<PlaybackInfo> handler) {
                    final ValueChangeHandler<PlaybackInfo> innerHandler = new ValueChangeHandler<PlaybackInfo>() {
                        @Override
                        public void onValueChange(final ValueChangeEvent<PlaybackInfo> event) {
                            submitAsynchronous(new Callable<Object>() {
                                @Override
                                public Object call() throws Exception {
                                    handler.onValueChange(event);
                                    return null;
                                }
                            });
                        }
                    };
                    return hasPlaybackStatusHandler.getOnInfoHandler().addValueChangeHandler(innerHandler);
                }

                @Override
                public void fireEvent(PLEvent<?> event) {
                    hasPlaybackStatusHandler.getOnInfoHandler().fireEvent(event);
                }
            };
        }

        /**
         * Each getter returns the adapter built in the constructor, never a new one, so the same
         * object answers every call.
         */
        @Override
        public HasValueChangeHandlers<PlaybackError> getOnErrorHandler() {
            return playbackErrorHandler;
        }

        @Override
        public HasValueChangeHandlers<PlaybackPrepared> getOnPreparedHandler() {
            return preparedHandler;
        }

        @Override
        public HasValueChangeHandlers<PlaybackCompletion> getOnCompletionHandler() {
            return completionHandler;
        }

        @Override
        public HasValueChangeHandlers<PlaybackBufferingUpdate> getOnBufferingUpdateHandler() {
            return bufferingUpdateHandler;
        }

        @Override
        public HasValueChangeHandlers<PlaybackSeekComplete> getOnSeekCompleteHandler() {
            return seekCompleteHandler;
        }

        @Override
        public HasValueChangeHandlers<PlaybackInfo> getOnInfoHandler() {
            return infoHandler;
        }

        /**
         * Not wrapped: this returns the underlying posted-runnable handler itself, so this class
         * does not move a listener added here onto the player thread. A Runnable fired here still
         * reaches the constructor's listener and is queued.
         */
        @Override
        public HasValueChangeHandlers<Runnable> getPostedRunnableHandler() {
            return hasPlaybackStatusHandler.getPostedRunnableHandler();
        }

        /**
         * The executor state is checked before submitting, so a shut-down player thread is
         * reported as a PlayerException with codes 0 and 0 instead of reaching the executor. The
         * Future from submit is not kept, so the firing thread never waits for the listener.
         */
        private void submitAsynchronous(Callable<Object> callable) {
            if (hasPlayerThread.getPlayerThread().asExecutorService().isShutdown() || hasPlayerThread.getPlayerThread().asExecutorService().isTerminated()) {
                hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<>(new PlayerException("failed access playback status because player thread is shutdown", 0, 0)));
            } else {
                try {
                    hasPlayerThread.getPlayerThread().asExecutorService().submit(callable);
                } catch (RejectedExecutionException e) {
                    hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<>(new PlayerException("failed access playback status because player thread is shutdown", 0, 0)));
                }
            }
        }


        /**
         * Same checks and reporting as submitAsynchronous, but the posted Runnable is submitted as
         * it is, with no Callable around it.
         */
        private void submitAsynchronousRunnable(Runnable runnable) {
            if (hasPlayerThread.getPlayerThread().asExecutorService().isShutdown() || hasPlayerThread.getPlayerThread().asExecutorService().isTerminated()) {
                hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<>(new PlayerException("failed access playback status because player thread is shutdown", 0, 0)));
            } else {
                try {
                    hasPlayerThread.getPlayerThread().asExecutorService().submit(runnable);
                } catch (RejectedExecutionException e) {
                    hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<>(new PlayerException("failed access playback status because player thread is shutdown", 0, 0)));
                }
            }
        }
    }
}
