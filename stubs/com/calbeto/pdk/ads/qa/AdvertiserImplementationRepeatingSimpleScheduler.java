// Stand-in for the player SDK class AdvertiserImplementationRepeatingSimpleScheduler (outside code, not served).
package com.calbeto.pdk.ads.qa;

import java.util.concurrent.Callable;

/** Runs a task every interval milliseconds until the task says it has stopped. */
class AdvertiserImplementationRepeatingSimpleScheduler<T> implements Callable<AdvertiserImplementationRepeatingSimpleSchedulerPayload> {
    interface StoppableRunnable extends Runnable {
        boolean isStopped();
    }

    private final long interval;
    private final StoppableRunnable runnable;

    AdvertiserImplementationRepeatingSimpleScheduler(long interval, StoppableRunnable runnable) {
        this.interval = interval;
        this.runnable = runnable;
    }

    @Override
    public AdvertiserImplementationRepeatingSimpleSchedulerPayload call() throws Exception {
        do {
            Thread.sleep(interval);
            runnable.run();
        } while (!runnable.isStopped());
        return new AdvertiserImplementationRepeatingSimpleSchedulerPayload();
    }
}
