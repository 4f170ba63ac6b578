/*
 * Runs a MediaPlayingTimerCore entirely on a one-thread scheduled executor, so the core's flags
 * and handler list are only touched from that thread. A fixed-rate task calls update every
 * timerDuration milliseconds from construction onward. Play, pause and handler removal are
 * submitted without waiting. Handler registration and destroy are submitted and waited on. After
 * destroy shuts the executor down, each entry point reports a PlayerException with codes 0 to the
 * listener instead of submitting work.
 */
package com.calbeto.pdk.player.impl.core;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.PLEvent;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;
import com.calbeto.pdk.player.api.MediaPlayingTimer;
import com.calbeto.pdk.player.api.MediaPlayingTimerStatus;
import com.calbeto.util.log.debug.Debug;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/*
 * Purpose of this is to fire timer events that mean that the media is playing
 *
 */
public class MediaPlayingTimerDefaultImpl implements MediaPlayingTimer {
    private final HasPlayerExceptionListener hasPlayerExceptionListener;
    private final MediaPlayingTimerCore mediaPlayingTimerCore;
    /**
     * Has a single thread, so the tick and every submitted task run one at a time and never
     * overlap.
     */
    private final ScheduledExecutorService executor;
    private final HasValueChangeHandlers<MediaPlayingTimerStatus> mediaPlayingTimerStatusHandler;
    private final Lifecycle lifecycle;
    /**
     * The update period in milliseconds. It is read only when the schedule is set up in the
     * constructor, so it can't be changed later.
     */
    private final long timerDuration;

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Wires the core, the status handler facade and the lifecycle around the same executor and
     * core, then starts ticking. The core starts paused, so early ticks fire nothing until a play
     * task runs.
     */
    @Inject
    public MediaPlayingTimerDefaultImpl(final HasPlayerExceptionListener hasPlayerExceptionListener, final long timerDuration) {
        this.hasPlayerExceptionListener = hasPlayerExceptionListener;
        this.timerDuration = timerDuration;

        this.mediaPlayingTimerCore = new MediaPlayingTimerCore();

        Debug.get().log("new MediaPlayingTimerDefaultImpl");
        executor = Executors.newScheduledThreadPool(1);

        mediaPlayingTimerStatusHandler = new MediaPlayingTimerStatusHandler(executor, mediaPlayingTimerCore, hasPlayerExceptionListener);
        lifecycle = new LifecycleDefaultImpl(executor, hasPlayerExceptionListener, mediaPlayingTimerCore);

        // The initial delay is 0, so the first tick runs at once. With timerDuration 250, ticks
        // fall at 0, 250, 500 ms and so on.
        executor.scheduleAtFixedRate(new TimerUpdateRunnable(mediaPlayingTimerCore), 0, timerDuration, TimeUnit.MILLISECONDS);
    }

    @Override
    public void play() {
        // After destroy the executor is shut down, so this reports the failure to the listener
        // rather than submitting.
        if (executor.isShutdown() || executor.isTerminated()) {
            hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed to play media timer", 0, 0)));
        } else {
            // Returns without waiting. On the executor thread, the core sets playing and fires one
            // event at once.
            executor.submit(new TimerPlayRunnable(mediaPlayingTimerCore));
        }
    }

    @Override
    public void pause() {
        if (executor.isShutdown() || executor.isTerminated()) {
            hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed to pause media timer", 0, 0)));
        } else {
            // Not waited on. Any tick that runs after this task sees playing false and fires
            // nothing.
            executor.submit(new TimerPauseCallable(mediaPlayingTimerCore));
        }
    }

    @Override
    public HasValueChangeHandlers<MediaPlayingTimerStatus> getStatusChangeHandler() {
        // Callers get the facade, not the core's handler list, so adding and removing handlers
        // goes through the executor.
        return mediaPlayingTimerStatusHandler;
    }

    /**
     * Destroy marks the core destroyed on the executor thread and waits for it, then shuts the
     * executor down.
     */
    private static class LifecycleDefaultImpl implements Lifecycle {
        private final ExecutorService executor;
        private final HasPlayerExceptionListener hasPlayerExceptionListener;
        private final MediaPlayingTimerCore mediaPlayingTimerCore;

        private LifecycleDefaultImpl(final ExecutorService executor, final HasPlayerExceptionListener hasPlayerExceptionListener, final MediaPlayingTimerCore mediaPlayingTimerCore) {
            this.executor = executor;
            this.hasPlayerExceptionListener = hasPlayerExceptionListener;
            this.mediaPlayingTimerCore = mediaPlayingTimerCore;
        }

        @Override
        public void destroy() {

            Debug.get().log("new MediaPlayingTimerDefaultImpl, shutdown");

            // A second destroy takes this branch, reports a PlayerException, and still falls
            // through to shutdown and the wait below.
            if (executor.isShutdown() || executor.isTerminated()) {
                hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed to destroy media timer", 0, 0)));
            } else {
                // block until the timer core has been destroyed before shutting down the executor
                try {
                    // get blocks the caller until the core is destroyed. From then on no tick
                    // fires an event, even before the executor stops.
                    executor.submit(new TimerDestroyCallable(mediaPlayingTimerCore)).get();
                } catch (InterruptedException e) {
                    // If the wait fails, the error goes to the listener and shutdown still goes
                    // ahead below.
                    hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException(e, 0, 0)));
                } catch (ExecutionException e) {
                    hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException(e, 0, 0)));
                }
            }

            // Shutting down cancels the fixed-rate tick and rejects new submissions, so from here
            // every public method takes its error branch.
            executor.shutdown();

            // Blocks the calling thread for up to 60 seconds while running tasks finish. On
            // timeout or interrupt, shutdownNow interrupts the running task and drops any queued
            // ones.
            try {
                // Wait a while for existing tasks to terminate
                if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                    executor.shutdownNow(); // Cancel currently executing tasks
                }
            } catch (InterruptedException ie) {
                // (Re-)Cancel if current thread also interrupted
                executor.shutdownNow();
            }
        }
    }

    /**
     * A registration facade. Adds are run on the executor thread against the core's list, and
     * fireEvent is empty, so events come only from the core's update.
     */
    private static class MediaPlayingTimerStatusHandler implements HasValueChangeHandlers<MediaPlayingTimerStatus> {
        private final ExecutorService executor;
        private final MediaPlayingTimerCore mediaPlayingTimerCore;
        private final HasPlayerExceptionListener hasPlayerExceptionListener;

        private MediaPlayingTimerStatusHandler(final ExecutorService executor, final MediaPlayingTimerCore mediaPlayingTimerCore, final HasPlayerExceptionListener hasPlayerExceptionListener) {
            this.executor = executor;
            this.mediaPlayingTimerCore = mediaPlayingTimerCore;
            this.hasPlayerExceptionListener = hasPlayerExceptionListener;
        }

        @Override
        public HandlerRegistration addValueChangeHandler(final ValueChangeHandler<MediaPlayingTimerStatus> mediaPlayingTimerStatusValueChangeHandler) {
            // With a dead executor, the add can't run, so the caller gets a registration whose
            // removeHandler does nothing.
            if (executor.isShutdown() || executor.isTerminated()) {
                hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed to play media timer", 0, 0)));

                // intentionally return a stub handler here since if the executor is dead we can't add nor could it be removed
                return new HandlerRegistration() {
                    @Override
                    public void removeHandler() {
                    }
                };
            } else {
                // we use this blocking approach here to ensure that when the registration object is used
                // we are guaranteed that the state has been propagated
                try {
                    // get blocks until the core has stored the handler, so the handler sees the
                    // next tick. This must not be called from inside a status handler: that code
                    // runs on the executor's only thread, and get would then wait on a task queued
                    // behind itself.
                    final HandlerRegistration handlerRegistration = executor.submit(new TimerAddHandlerCallable(mediaPlayingTimerCore, mediaPlayingTimerStatusValueChangeHandler)).get().getHandlerRegistration();
                    // removeHandler submits the removal without waiting, so an event already
                    // queued ahead of it can still reach the handler after removeHandler returns.
                    return new HandlerRegistration() {
                        @Override
                        public void removeHandler() {
                            if (executor.isShutdown() || executor.isTerminated()) {
                                hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed to remove media timer handler", 0, 0)));
                            } else {
                                executor.submit(new RemoveHandlerCallable(handlerRegistration));
                            }
                        }
                    };
                } catch (InterruptedException e) {
                    // On either failure, the exception goes to the listener wrapped in a
                    // PlayerException with codes 0, and the method falls through to the do-nothing
                    // registration below.
                    hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException(e, 0, 0)));
                } catch (ExecutionException e) {
                    hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException(e, 0, 0)));
                }

                // intentionally return a stub handler here since it will be impossible to remove as it has already failed during an add
                return new HandlerRegistration() {
                    @Override
                    public void removeHandler() {
                    }
                };
            }
        }

        /**
         * Firing through the facade has no effect.
         */
        @Override
        public void fireEvent(final PLEvent<?> plEvent) {
        }
    }

    /**
     * Carries the core's registration out of the executor through Future.get.
     */
    private static class TimerAddHandlerCallablePayload {
        private final HandlerRegistration handlerRegistration;

        public TimerAddHandlerCallablePayload(final HandlerRegistration handlerRegistration) {
            this.handlerRegistration = handlerRegistration;
        }

        public HandlerRegistration getHandlerRegistration() {
            return handlerRegistration;
        }
    }

    private static class TimerAddHandlerCallable implements Callable<TimerAddHandlerCallablePayload> {
        private final MediaPlayingTimerCore timer;
        private final ValueChangeHandler<MediaPlayingTimerStatus> mediaPlayingTimerStatusValueChangeHandler;

        public TimerAddHandlerCallable(final MediaPlayingTimerCore timer, final ValueChangeHandler<MediaPlayingTimerStatus> mediaPlayingTimerStatusValueChangeHandler) {
            this.timer = timer;
            this.mediaPlayingTimerStatusValueChangeHandler = mediaPlayingTimerStatusValueChangeHandler;
        }

        @Override
        public TimerAddHandlerCallablePayload call() throws Exception {
            final HandlerRegistration handlerRegistration = timer.getStatusChangeHandler().addValueChangeHandler(mediaPlayingTimerStatusValueChangeHandler);
            return new TimerAddHandlerCallablePayload(handlerRegistration);
        }
    }

    /**
     * An empty result type, so the void actions can be Callables and a caller can wait on them
     * through Future.get, as destroy does.
     */
    private static class TimerCallablePayload {
    }

    /**
     * Removes the handler on the same thread that fires events, so a removal never overlaps an
     * event that is being fired.
     */
    private static class RemoveHandlerCallable implements Callable<TimerCallablePayload> {
        private final HandlerRegistration handlerRegistration;

        public RemoveHandlerCallable(final HandlerRegistration handlerRegistration) {
            this.handlerRegistration = handlerRegistration;
        }

        @Override
        public TimerCallablePayload call() throws Exception {
            handlerRegistration.removeHandler();

            return new TimerCallablePayload();
        }
    }

    private static class TimerDestroyCallable implements Callable<TimerCallablePayload> {
        private final MediaPlayingTimerCore timer;

        public TimerDestroyCallable(final MediaPlayingTimerCore timer) {
            this.timer = timer;
        }

        @Override
        public TimerCallablePayload call() throws Exception {
            timer.destroy();

            return new TimerCallablePayload();
        }
    }

    /**
     * Pause as a Callable; it is submitted without get, so its result is never read.
     */
    private static class TimerPauseCallable implements Callable<TimerCallablePayload> {
        private final MediaPlayingTimerCore timer;

        public TimerPauseCallable(final MediaPlayingTimerCore timer) {
            this.timer = timer;
        }

        @Override
        public TimerCallablePayload call() throws Exception {
            timer.pause();

            return new TimerCallablePayload();
        }
    }

    /**
     * The body of the fixed-rate tick. It fires only while the core is playing and not destroyed.
     */
    private static class TimerUpdateRunnable implements Runnable {
        private final MediaPlayingTimerCore timer;

        public TimerUpdateRunnable(final MediaPlayingTimerCore timer) {
            this.timer = timer;
        }

        @Override
        public void run() {
            timer.update();
        }
    }

    /**
     * Play as a Runnable. The core fires one event at once on the executor thread.
     */
    private static class TimerPlayRunnable implements Runnable {
        private final MediaPlayingTimerCore timer;

        public TimerPlayRunnable(final MediaPlayingTimerCore timer) {
            this.timer = timer;
        }

        @Override
        public void run() {
            timer.play();
        }
    }
}
