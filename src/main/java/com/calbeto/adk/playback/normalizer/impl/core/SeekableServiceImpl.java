/*
 * Wraps a SeekableDefaultImpl so that every call into it runs as a task on one single-thread
 * executor, which keeps its state on one thread and applies calls in the order they were made.
 * Notifications such as blocking events, seeks and playback start or stop are queued without
 * waiting. Queries, setCanSeek, reset and seek-success handler registration block until their task
 * has run and read any result back from a SeekableCallablePayload. If the executor is shut down,
 * or a blocking wait fails, the problem goes to the player exception listener instead of being
 * thrown, and queries fall back to default values. LifecycleDefaultImpl holds the executor
 * shutdown sequence.
 */
package com.calbeto.adk.playback.normalizer.impl.core;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.playback.normalizer.api.SeekSuccessEvent;
import com.calbeto.adk.playback.normalizer.api.Seekable;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.PLEvent;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class SeekableServiceImpl implements Seekable {
    /**
     * Wrapped seek state; it is only touched from tasks running on the executor thread, so it is
     * never used by two threads at once.
     */
    private final SeekableDefaultImpl seekable;
    /**
     * Synchronous and asynchronous tasks share this executor's queue, so a blocking query only
     * runs after every call queued before it has been applied.
     */
    private final ExecutorService executor;

    private final HasValueChangeHandlers<SeekSuccessEvent> seekSuccessHandler;

    private final HasPlayerExceptionListener hasPlayerExceptionListener;

    public SeekableServiceImpl(HasCurrentTime hasCurrentTime, int seekPrecision, int failedSeekResetThreshold, int shortSeekResetThreshold, HasPlayerExceptionListener hasPlayerExceptionListener) {
        this.hasPlayerExceptionListener = hasPlayerExceptionListener;
        this.seekable = new SeekableDefaultImpl(hasCurrentTime, seekPrecision, failedSeekResetThreshold, shortSeekResetThreshold);
        // A fixed pool of one thread runs tasks one at a time in submission order; a larger pool
        // would let tasks on the wrapped object overlap and reorder.
        this.executor = Executors.newFixedThreadPool(1);
        // Handler registrations go through this wrapper so that they also run on the executor
        // thread.
        this.seekSuccessHandler = new SeekSuccessHandler(this);
    }

    /**
     * Blocks until the flag has been applied, so any call made after this returns sees it.
     */
    public void setCanSeek(final CanSeek canSeek) {
        submitSynchronous(new Callable<SeekableCallablePayload>() {
            @Override
            public SeekableCallablePayload call() throws Exception {
                seekable.setCanSeek(canSeek);
                return new SeekableCallablePayload();
            }
        });
    }

    /**
     * Returns at once; the event start is applied later, on the executor thread, after any tasks
     * queued before it.
     */
    @Override
    public void blockingEventStart(final String eventName) {
        submitAsynchronous(new Callable<SeekableCallablePayload>() {
            @Override
            public SeekableCallablePayload call() throws Exception {
                seekable.blockingEventStart(eventName);
                return new SeekableCallablePayload();
            }
        });
    }

    @Override
    public void blockingEventEnd(final String eventName) {
        submitAsynchronous(new Callable<SeekableCallablePayload>() {
            @Override
            public SeekableCallablePayload call() throws Exception {
                seekable.blockingEventEnd(eventName);
                return new SeekableCallablePayload();
            }
        });
    }

    @Override
    public int getCurrentPosition() {
        SeekableCallablePayload seekableCallablePayload = submitSynchronous(new Callable<SeekableCallablePayload>() {
            @Override
            public SeekableCallablePayload call() throws Exception {
                SeekableCallablePayload seekableCallablePayload = new SeekableCallablePayload();
                seekableCallablePayload.currentPosition = seekable.getCurrentPosition();
                return seekableCallablePayload;
            }
        });
        // A null payload means the task was not run or did not complete, so -1 is returned instead
        // of a position.
        return seekableCallablePayload == null ? -1 : seekableCallablePayload.currentPosition;
    }

    /**
     * Only queued, so a getCurrentPosition call made right after this still runs after the seek
     * has been applied, because of the shared queue.
     */
    @Override
    public void seekTo(final int position) {
        submitAsynchronous(new Callable<SeekableCallablePayload>() {
            @Override
            public SeekableCallablePayload call() throws Exception {
                seekable.seekTo(position);
                return new SeekableCallablePayload();
            }
        });
    }

    @Override
    public void seekToFinished(final int position) {
        submitAsynchronous(new Callable<SeekableCallablePayload>() {
            @Override
            public SeekableCallablePayload call() throws Exception {
                seekable.seekToFinished(position);
                return new SeekableCallablePayload();
            }
        });
    }

    /**
     * Waits for the reset to finish, so an isResetting call that follows sees its effect.
     */
    @Override
    public void reset() {
        submitSynchronous(new Callable<SeekableCallablePayload>() {
            @Override
            public SeekableCallablePayload call() throws Exception {
                seekable.reset();
                return new SeekableCallablePayload();
            }
        });
    }

    @Override
    public boolean isResetting() {
        SeekableCallablePayload seekableCallablePayload = submitSynchronous(new Callable<SeekableCallablePayload>() {
            @Override
            public SeekableCallablePayload call() throws Exception {
                SeekableCallablePayload seekableCallablePayload = new SeekableCallablePayload();
                seekableCallablePayload.isResetting = seekable.isResetting();
                return seekableCallablePayload;
            }
        });
        // Reports false when the query could not be run.
        return seekableCallablePayload == null ? false : seekableCallablePayload.isResetting;
    }

    @Override
    public void playbackStarted() {
        submitAsynchronous(new Callable<SeekableCallablePayload>() {
            @Override
            public SeekableCallablePayload call() throws Exception {
                seekable.playbackStarted();
                return new SeekableCallablePayload();
            }
        });
    }

    @Override
    public void playbackStopped() {
        submitAsynchronous(new Callable<SeekableCallablePayload>() {
            @Override
            public SeekableCallablePayload call() throws Exception {
                seekable.playbackStopped();
                return new SeekableCallablePayload();
            }
        });
    }

    @Override
    public HasValueChangeHandlers<SeekSuccessEvent> getSeekSuccessHandler() {
        return seekSuccessHandler;
    }

    @Override
    public Lifecycle getLifecycle() {
        return null;
    }

    /**
     * Runs a task without waiting; the returned Future is not kept, so the caller gets no result
     * or outcome from the task.
     */
    private void submitAsynchronous(final Callable<SeekableCallablePayload> seekableCallable) {
        if (executor.isShutdown() || executor.isTerminated()) {
            hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed to update seekable because thread executor is shutdown", 0, 0)));
        } else {
            executor.submit(seekableCallable);
        }
    }

    /**
     * Runs a task and blocks the calling thread until it completes, returning its payload or null
     * when the executor is shut down, the wait is interrupted or the task throws. It must not be
     * called from a task already running on the executor, because the single thread would then
     * wait on itself.
     */
    private SeekableCallablePayload submitSynchronous(Callable<SeekableCallablePayload> seekableCallable) {
        SeekableCallablePayload seekableCallablePayload = null;
        if (executor.isShutdown() || executor.isTerminated()) {
            hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed to update seekable because thread executor is shutdown", 0, 0)));
        } else {
            Future<SeekableCallablePayload> seekableCallablePayloadFuture = executor.submit(seekableCallable);
            try {
                 seekableCallablePayload = seekableCallablePayloadFuture.get();
            } catch (InterruptedException e) {
                hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException(e, 0, 0)));
            } catch (ExecutionException e) {
                // An ExecutionException carries whatever the task's call method threw.
                hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException(e, 0, 0)));
            }
        }
        return seekableCallablePayload;
    }

    /**
     * Shutdown sequence for the executor; after destroy, both submit helpers report an exception
     * instead of queuing tasks.
     */
    private static class LifecycleDefaultImpl implements Lifecycle {
        private final SeekableServiceImpl seekableService;

        private LifecycleDefaultImpl(SeekableServiceImpl seekableService) {
            this.seekableService = seekableService;
        }

        @Override
        public void destroy() {
            // Stops new submissions but still lets tasks already in the queue run.
            seekableService.executor.shutdown();
            try {
                // Waits up to 60 seconds for queued tasks to drain, then interrupts whatever is
                // still running.
                if (!seekableService.executor.awaitTermination(60, TimeUnit.SECONDS)) {
                    seekableService.executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                seekableService.executor.shutdownNow();
                // Restores the interrupt status cleared by the interrupted wait, so the calling
                // thread still sees it.
                Thread.currentThread().interrupt();
            }
        }
    }


    /**
     * Forwards handler registration and removal to the wrapped object's own seek-success handler,
     * running both on the executor thread.
     */
    private static class SeekSuccessHandler implements HasValueChangeHandlers<SeekSuccessEvent> {
        private final SeekableServiceImpl seekableService;

        private SeekSuccessHandler(SeekableServiceImpl seekableService) {
            this.seekableService = seekableService;
        }

        @Override
        public void fireEvent(PLEvent<?> plEvent) {
            //not needed
        }

        @Override
        public HandlerRegistration addValueChangeHandler(final ValueChangeHandler<SeekSuccessEvent> seekSuccessEventValueChangeHandler) {
            // Registration is synchronous, so the handler is in place before this method returns.
            final SeekableCallablePayload seekableCallablePayload = seekableService.submitSynchronous(new Callable<SeekableCallablePayload>() {
                @Override
                public SeekableCallablePayload call() throws Exception {
                    SeekableCallablePayload seekableCallablePayload = new SeekableCallablePayload();
                    seekableCallablePayload.seekSuccessHandlerRegistration = seekableService.seekable.getSeekSuccessHandler().addValueChangeHandler(seekSuccessEventValueChangeHandler);
                    return seekableCallablePayload;
                }
            });
            // When registration failed (null payload), the caller gets a registration whose
            // removeHandler does nothing, so it never has to check for null.
            return seekableCallablePayload == null ? new HandlerRegistration() {
                @Override
                public void removeHandler() {
                }
            } : new HandlerRegistration() {
                @Override
                public void removeHandler() {
                    // Removal is queued rather than awaited, so it only takes effect after the
                    // tasks queued before it have run.
                    seekableService.submitAsynchronous(new Callable<SeekableCallablePayload>() {
                                                          @Override
                                                          public SeekableCallablePayload call() throws Exception {
                                                              seekableCallablePayload.seekSuccessHandlerRegistration.removeHandler();
                                                              return new SeekableCallablePayload();
                                                          }
                                                      }
                    );
                }
            };
        }
    }

    /**
     * Carries one task's result back to the calling thread; only the field that task sets is
     * meaningful, and the others keep their defaults of 0, false and null.
     */
    private static class SeekableCallablePayload {
        int currentPosition;
        boolean isResetting;

        HandlerRegistration seekSuccessHandlerRegistration;
    }
}
