/*
 * Polls a PlaybackFailureDetector on the calling thread. Each round sleeps for the interval,
 * passes the current wall-clock time to the detector, and repeats while the detector returns true.
 * After polling stops, the detector's finish step is handed to the OnFinishExecuter, which decides
 * where it runs.
 */
package com.calbeto.adk.videokernel.impl.android;

import com.calbeto.adk.videokernel.impl.core.PlaybackFailureDetector;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;

import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Wrapper for a PlaybackFailureDetector which can be run as a callable.
 */
class PlaybackFailureDetectorCallable implements Callable<PlaybackFailureDetectorCallablePayload> {

    public interface OnFinishExecuter {
        void onFinish(Runnable runnable);
    }

    private final int interval;
    private final PlaybackFailureDetector playbackFailureDetector;
    private final OnFinishExecuter onFinishExecuter;

    public PlaybackFailureDetectorCallable(long timeout, int interval, HasPlaybackStatusHandler hasPlaybackStatusHandler, OnFinishExecuter onFinishExecuter) {
        this.interval = interval;
        this.onFinishExecuter = onFinishExecuter;
        // The start time given to the detector is taken here at construction, not when call()
        // begins, so any time spent queued on an executor counts too.
        playbackFailureDetector = new PlaybackFailureDetector(timeout, new Date().getTime(), hasPlaybackStatusHandler);
    }

    @Override
    public PlaybackFailureDetectorCallablePayload call() throws Exception {
        timer();

        onFinishExecuter.onFinish(new Runnable() {
            @Override
            public void run() {
                playbackFailureDetector.finish();
            }
        });
        return new PlaybackFailureDetectorCallablePayload();
    }

    private void timer() {
        // An interrupt during the sleep ends polling quietly, and call() still schedules finish
        // afterwards.
        try {
            Thread.sleep(interval);
            if (playbackFailureDetector.updateCurrentTime(new Date().getTime())) {
                timer();
            }
        }
        catch (InterruptedException e) {
            //nothing to do
        }
    }
}
