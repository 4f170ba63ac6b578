/*
 * Test ad plugin that simulates an ad breaking off midway. Once playback starts, a repeating task
 * moves the mock position to the wall-clock milliseconds since progress started. When the position
 * reaches half the ad duration, it pauses the control and reports an AdErrorException instead of a
 * pod end. finishAd returns the plugin to PREPARING so a new preloadPod can follow. The media
 * player control and the start time are the state shared with the background task.
 */
package com.calbeto.pdk.ads.qa;

import android.app.Activity;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.ads.api.AdErrorException;
import com.calbeto.pdk.ads.api.AdPlaybackState;
import com.calbeto.pdk.ads.api.AdvertiserImplementation;
import com.calbeto.pdk.ads.qa.lifecycle.NoOpLifecycle;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.util.log.debug.Debug;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Simply starts playing at 0 and stops playing after an ad duration / 2
 * Used to assert the scenario in which an in progress ad stops unexpectedly
 */
public class AdvertiserImplementationFailureTestImpl extends AdvertiserImplementationAbstractTest implements AdvertiserImplementation {

    /**
     * Reference point for elapsed playback; reset each time mock progress starts.
     */
    private Date mockProgressStartTime = new Date();
    private final int adDurationHalfway;

    public AdvertiserImplementationFailureTestImpl(int adDuration, Activity activity) {
        super(adDuration, activity);
        Debug.get().log("------------------ launching AdvertiserImplementationFailureTestImpl -----------");
        // adDuration / 2 is integer division before rounding, so an adDuration of 5001 gives 2500.
        this.adDurationHalfway = Math.round(adDuration / 2);
    }

    protected void startMockProgress() {
        AdvertiserImplementationRepeatingSimpleScheduler<AdPlaybackState> advertiserImplementationRepeatingSimpleScheduler =
                new AdvertiserImplementationRepeatingSimpleScheduler<AdPlaybackState>(500L, new AdvertiserImplementationRepeatingSimpleScheduler.StoppableRunnable() {
                    @Override
                    public void run() {
                        // Reads the position written on an earlier tick, so the halt comes on the
                        // first tick after elapsed time passes the halfway mark; with adDuration
                        // 10000 that is once the position reaches 5000.
                        if (adMediaPlayerControl.getCurrentPosition() >= adDurationHalfway) {
                            Debug.get().log("AdvertiserImplementationFailureTestImpl, " + adMediaPlayerControl.getCurrentPosition() + " is greater than or equal to " + adDurationHalfway + ", halting ad");
                            adMediaPlayerControl.pause();
                            AdvertiserImplementationFailureTestImpl.this.finishAd();
                        } else if (adMediaPlayerControl.isPlaying()) {
                            Date currentTime = new Date();
                            // Elapsed wall-clock milliseconds become the new position, narrowed to
                            // int.
                            Long delta = currentTime.getTime() - mockProgressStartTime.getTime();
                            adMediaPlayerControl.setCurrentPosition(delta.intValue());
                            Debug.get().log("AdvertiserImplementationFailureTestImpl, setting currentPosition to " + adMediaPlayerControl.getCurrentPosition());
                        }
                    }

                    // Reports stopped whenever the control is not playing, including after the
                    // pause done at the halfway mark.
                    public boolean isStopped() {
                        return !adMediaPlayerControl.isPlaying();
                    }
                });

        FutureTask<AdvertiserImplementationRepeatingSimpleSchedulerPayload> playbackFailureDetectorCallablePayloadFutureTask = new FutureTask<AdvertiserImplementationRepeatingSimpleSchedulerPayload>(advertiserImplementationRepeatingSimpleScheduler);
        // A one-thread pool runs the repeating scheduler off the caller's thread.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.submit(playbackFailureDetectorCallablePayloadFutureTask);
        // shutdown lets the submitted task keep running but accepts no new work, so the pool's
        // thread ends once the task finishes.
        executor.shutdown();
        mockProgressStartTime = new Date();
    }


    /**
     * Simulates when an ad finishes with an error
     */
    @Override
    protected void finishAd() {
        // Guards against ending an ad that was never moved to PLAYING by onStart.
        if (state != State.PLAYING) {
            adErrorExceptionHasValueChangeHandlers.fireEvent(new ValueChangeEvent<AdErrorException>(new AdErrorException(new IllegalStateException("ad plugin tried to end ad outside of ad playing state, when state was " + state))));
        } else {
            //set the plugin state to PREPARING to signify that the plugin is again able to accept preloadPod calls once the ADK has fully acknowledged this event
            state = State.PREPARING;
            Debug.get().log("AdvertiserImplementationFailureTestImpl, fire AdErrorException");
            // Listeners receive an error event rather than ON_AD_POD_END, which is what separates
            // this plugin from the happy path one.
            adErrorExceptionHasValueChangeHandlers.fireEvent(new ValueChangeEvent<AdErrorException>(new AdErrorException("mock error")));
        }
    }

    @Override
    public boolean preloadPod(Clip inputClip) {
        // The inherited checks still fire errors and set PRELOADING, but their outcome is ignored
        // and success is reported regardless.
        super.preloadPod(inputClip);
        return true;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }

    @Override
    public Lifecycle getLifecycle() {
        // A new no-op lifecycle is returned on each call.
        return new NoOpLifecycle();
    }
}
