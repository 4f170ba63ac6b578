/*
 * Measures how long playback has stayed in the current media segment, on one background thread
 * that runs a fixed-delay task every mInterval ms (DEFAULT_TICK by default). schedule() submits
 * the task. On each run it polls the view's current segment URL, and a case-insensitive change
 * makes the timer record the new URL and restart counting. While the view is playing and not
 * seeking, each run reports progress through onTick and then adds one interval. With a positive
 * mDuration it calls onFinish and cancels once that time is reached. pause, start and schedule
 * lock the instance, and the task takes the same lock before restarting.
 */
package com.akamai.utils;

import com.akamai.media.VideoPlayerView;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SegmentTimer  {
	
    public static final int DEFAULT_TICK = 50;
    public static final int INFINITY = -1;

    private long mDuration = 0;
    private volatile int mElapsedTime = 0;
    private ScheduledExecutorService mExecService = Executors.newSingleThreadScheduledExecutor();
    private Future<?> mFuture = null;
    private long mInterval = 0;
    private volatile boolean mIsRunning = false;
    private VideoPlayerView mParentVideoPlayerView = null;
    private String mCurrentSegmentUrl = "";
    private String TAG = "SegmentTimer";

    
	public SegmentTimer(VideoPlayerView parent) {
		mParentVideoPlayerView = parent;
		mInterval = SegmentTimer.DEFAULT_TICK;
		mDuration = SegmentTimer.INFINITY;
		mElapsedTime = 0;
	}

	public void cancel()
    {
        pause();
        mElapsedTime = 0;
    }
	

    public long getElapsedTime()
    {
        return mElapsedTime;
    }
    
    public long getRemainingTime()
    {
        // With mDuration 1000 and 300 elapsed this returns 700; the default INFINITY duration
        // always returns INFINITY.
        return mDuration < 0 ? SegmentTimer.INFINITY : mDuration - mElapsedTime;
    }

    public boolean isRunning() 
    {
        return mIsRunning;
    }

    public synchronized void pause()
    {
        if (mIsRunning)
        {
            // Passing false lets a tick that is already running finish instead of interrupting it.
            mFuture.cancel(false);
            mIsRunning = false;
        }
    }
    
    public void restart(final String segmentUrl)
    {
        start(segmentUrl);
    }

    public void resume()
    {
    	schedule();
    }

    public synchronized void start(final String segmentUrl)
    {
        // A restart made inside a tick lets that run continue into the progress step, which adds
        // one interval. With 50 ms the count goes from -50 to 0, so the new task's first immediate
        // tick reports 0.
        mElapsedTime = -(int) mInterval;
        schedule();
    }

    private synchronized void schedule()
    {
        if (mFuture != null)
        {
            mFuture.cancel(false);
        }
        mIsRunning = true;
        
        // submit the new task
        mFuture = mExecService.scheduleWithFixedDelay(new Runnable() { public void run() {
        	
        	String currentSegmentUrl = mParentVideoPlayerView.getCurrentSegmentUrl();
        	if (! currentSegmentUrl.equals("")) {
	        	// is the current segment URL different than the one we are tracking?
	        	if (! currentSegmentUrl.equalsIgnoreCase(mCurrentSegmentUrl)) {
	    			synchronized (SegmentTimer.this) {
	    				// Re-checking under the lock keeps a pause that raced with this tick from
	    				// being undone by the restart.
	    				if (! mIsRunning) {
	    					return;
	    				}
	    				mCurrentSegmentUrl = currentSegmentUrl;
	    				cancel();
	    				restart(currentSegmentUrl);
	    			}
	        	}
        	}
        	
        	if (mParentVideoPlayerView.isPlaying() && ! mParentVideoPlayerView.isSeeking()) {

	        	onTick();    
	        	
	            mElapsedTime += mInterval;

	            if (mDuration > 0 && mElapsedTime >= mDuration)
	            {
	                onFinish();
	                mFuture.cancel(false);
	            }
        	}
        	
        }}, 
        0, 
        mInterval, 
        TimeUnit.MILLISECONDS);
    }
 
    protected void onFinish()
    {
    }

    protected void onTick()
    {
    	// Subclasses may override this; the default forwards the tracked URL and elapsed
    	// milliseconds to the view.
    	mParentVideoPlayerView.onSegmentProgress(mCurrentSegmentUrl, mElapsedTime);
    }

}
