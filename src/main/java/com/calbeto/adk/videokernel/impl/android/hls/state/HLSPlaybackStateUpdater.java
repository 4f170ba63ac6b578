/*
 * Polls a playback position at a fixed interval and pushes it to a consumer, using a private
 * single-thread executor. The constructor starts the loop at once by queueing a start task. Each
 * run reads the position, passes it on, sleeps for the interval and queues itself again. Start,
 * stop and every tick all run on that one worker thread, so the running flag needs no locking.
 * destroy queues a stop, waits for it, then shuts the executor down.
 */
package com.calbeto.adk.videokernel.impl.android.hls.state;

import com.calbeto.adk.lifecycle.HasLifecycle;
import com.calbeto.adk.lifecycle.Lifecycle;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HLSPlaybackStateUpdater implements HasLifecycle {
    private final Lifecycle lifecycle;
    public HLSPlaybackStateUpdater(CanUpdateCurrentPosition canUpdateCurrentPosition, long interval, HasCurrentPosition hasCurrentPosition )
    {
        ExecutorService executor = Executors.newFixedThreadPool(1);

        Timer timer =  new Timer(canUpdateCurrentPosition, interval, hasCurrentPosition, executor);
        // No separate start call is needed; polling begins as soon as the object is constructed.
        executor.submit(new TimerStartCallable(timer));
        this.lifecycle = new LifecycleDefaultImpl(executor, timer);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private static class LifecycleDefaultImpl implements Lifecycle {
        private final ExecutorService executor;
        private final Timer timer;

        private LifecycleDefaultImpl(ExecutorService executor, Timer timer) {
            this.executor = executor;
            this.timer = timer;
        }

        @Override
        public void destroy() {
            if (!executor.isShutdown() && !executor.isTerminated()) {
                try {
                    // Exceptions from the stop task are ignored, and shutdown goes ahead
                    // regardless.
                    executor.submit(new TimerStopCallable(timer)).get();
                } catch (InterruptedException e) {

                } catch (ExecutionException e) {

                }
            }
            // A start task that the timer queued before the stop ran still runs after shutdown,
            // because shutdown finishes queued work, and it sets running again; its own isShutdown
            // check is what keeps it from queueing another tick, so the loop ends there.
            executor.shutdown();
            try {
                if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException ie) {
                executor.shutdownNow();
                Thread.currentThread().interrupt();

            }
        }
    }

    public static interface CanUpdateCurrentPosition
    {
        void update(int position);
    }

    public static interface HasCurrentPosition
    {
        int getCurrentPosition();
    }

    private static class TimerCallablePayload {

    }

    private static class TimerStopCallable implements Callable<TimerCallablePayload> {
        private final Timer timer;
        public TimerStopCallable(Timer timer) {
            this.timer = timer;
        }

        @Override
        public TimerCallablePayload call() throws Exception {
            timer.stop();
            return new TimerCallablePayload();
        }
    }


    private static class TimerStartCallable implements Callable<TimerCallablePayload> {
        private final Timer timer;
        public TimerStartCallable(Timer timer) {
            this.timer = timer;
        }

        @Override
        public TimerCallablePayload call() throws Exception {
            timer.start();
            return new TimerCallablePayload();
        }
    }

    private static class Timer {
        private final CanUpdateCurrentPosition canUpdateCurrentPosition;
        /**
         * Milliseconds, as passed to Thread.sleep; each cycle takes the interval plus the time of
         * the update call, so 500 gives slightly fewer than two updates per second.
         */
        private final long interval;
        private final HasCurrentPosition hasCurrentPosition;
        private boolean running = false;
        private final ExecutorService executor;
        public Timer(final CanUpdateCurrentPosition canUpdateCurrentPosition, final long interval, final HasCurrentPosition hasCurrentPosition, ExecutorService executor) {
            this.canUpdateCurrentPosition = canUpdateCurrentPosition;
            this.interval = interval;
            this.hasCurrentPosition = hasCurrentPosition;
            this.executor = executor;
        }

        private void timer() {

            // The position is read and pushed even when running is false, so every start task
            // produces exactly one update.
            canUpdateCurrentPosition.update(hasCurrentPosition.getCurrentPosition());

            // Reschedules itself on the executor after each interval while running
            if (running) {
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    // An interrupt, such as one from shutdownNow, ends the loop; the resubmit
                    // check below also fails once the executor is shut down.
                    running = false;
                }

                if (!executor.isShutdown() && !executor.isTerminated()) {
                    executor.submit(new TimerStartCallable(this));
                }
            }
        }


        public void start() {
            // Sets running before the tick, so a start task queued by the previous tick keeps the
            // loop going; only stop or an interrupt clears it.
            running = true;
            timer();
        }

        public void stop() {
            running = false;
        }
    }
}
