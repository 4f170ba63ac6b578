/*
 * Test ad plugin that plays a mock ad to completion. A one-thread scheduled executor periodically
 * sets the control's position to the milliseconds elapsed since progress started. Once the
 * position reaches the ad duration while playing, finishAd pauses the control and fires
 * ON_AD_POD_END. The scheduled task shuts its executor down as soon as the control is not playing,
 * and startMockProgress replaces a shut-down executor before scheduling again. preloadPod always
 * returns true after the inherited state checks.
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
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.util.log.debug.Debug;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Simulates an Ad playing properly, advancing the currentPosition with a clock.
 * Used to assert the scenario in which an Ad completes successfully
 */
public class AdvertiserImplementationHappyPathTestImpl extends AdvertiserImplementationAbstractTest implements AdvertiserImplementation {
	
	/**
	 * Not final because a shut-down executor is swapped for a new one in startMockProgress.
	 */
	private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Set at construction, then reset at the start of every mock progress run.
     */
    long startedTime = System.currentTimeMillis();

    public AdvertiserImplementationHappyPathTestImpl(int adDuration, Activity activity) {
        super(adDuration, activity);
        Debug.get().log("------------------ starting AdvertiserImplementationHappyPathTestImpl -----------");
    }

    @Override
    public boolean preloadPod(Clip inputClip) {
        super.preloadPod(inputClip);
        return true;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }

    @Override
    protected void startMockProgress() {

        Debug.get().info("AdvertiserImplementationHappyPathTestImpl START Mock Progress");
        int updateInterval = 200;
        // Short ads tick once per their own duration: an adDuration of 600 gives a 600 ms
        // interval, while 5000 keeps 200 ms.
        if (adDuration < 1000) {
            updateInterval = adDuration;
        }
        startedTime = System.currentTimeMillis();

        // A zero interval would make scheduleAtFixedRate throw, so a zero-length ad is checked
        // once right away instead of being scheduled.
        if (updateInterval == 0) {
            updateProgress();
        } else {
        	// A shut-down executor rejects new tasks, so the executor from an earlier ad must be
        	// replaced.
        	if (scheduler.isShutdown()){
        		scheduler = Executors.newScheduledThreadPool(1);
        	}
        	
        	scheduler.scheduleAtFixedRate(new Runnable() {
        	        public void run() {
        	        	
            			AdvertiserImplementationHappyPathTestImpl.this.updateProgress();
            			
            			// finishAd pauses the control, so the tick that finishes the ad also stops
            			// the timer; an ad paused by other code stops it too.
            			if (!adMediaPlayerControl.isPlaying()){
            				scheduler.shutdownNow();
            			}
        	        	
        	        }
        	      }, updateInterval, updateInterval, TimeUnit.MILLISECONDS);
        	

        }

        
    }

    /**
     * Updates the progress of the mock ad, complete with a clock.
     * Meant to be run every interval to check that things are moving on
     * time.
     */
    private void updateProgress() {
        Debug.get().info("AdvertiserImplementationHappyPathTestImpl Running Ad updateProgress, currentPosition " + adMediaPlayerControl.getCurrentPosition());
        // The check uses the position set on the previous tick: with adDuration 1000 and ticks
        // every 200 ms, the position reaches about 1000 on the fifth tick and the sixth tick
        // finishes the ad.
        if (adMediaPlayerControl.getCurrentPosition() >= adDuration && adMediaPlayerControl.isPlaying()) {
            Debug.get().info("AdvertiserImplementationHappyPathTestImpl Ad Plugin finishing");
            finishAd();
        } else if (adMediaPlayerControl.isPlaying()) {
            // Narrowed to int, which holds elapsed milliseconds for roughly 24 days.
            int timeFromStarted = new Long(System.currentTimeMillis() - startedTime).intValue();
            adMediaPlayerControl.setCurrentPosition(timeFromStarted);

        }
    }
    
    /**
     * Simulates a successfully completing Ad
     */
    @Override
    protected void finishAd() {
    	Debug.get().log("AdvertiserImplementationHappyPathTestImpl, finishAd");
        // Guards against finishing an ad that onStart never moved to PLAYING.
        if (state != State.PLAYING) {
            adErrorExceptionHasValueChangeHandlers.fireEvent(new ValueChangeEvent<AdErrorException>(new AdErrorException(new IllegalStateException("ad plugin tried to end ad outside of ad playing state"))));
        } else {
            //set the plugin state to PREPARING to signify that the plugin is again able to accept preloadPod calls once the ADK has fully acknowledged this event
            Debug.get().info("AdvertiserImplementationHappyPathTestImpl Ad Plugin changing state to PREPARING in finishAd");
            state = State.PREPARING;
            // Pausing before firing the event lets the scheduled task see a stopped control and
            // shut the timer down.
            adMediaPlayerControl.pause();

            Debug.get().log("AdvertiserImplementationHappyPathTestImpl, fire AdPlaybackState.State.ON_AD_POD_END");
            // The event carries no clip and an empty playlist, so listeners get only the state.
            adPlaybackStateHasValueChangeHandlers.fireEvent(new ValueChangeEvent<AdPlaybackState>(new AdPlaybackState(null, new Playlist(), AdPlaybackState.State.ON_AD_POD_END)));
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return new NoOpLifecycle();
    }
}
