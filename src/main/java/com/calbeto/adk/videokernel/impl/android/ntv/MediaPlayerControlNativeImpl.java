/*
 * Adapts a SynchronizedMediaPlayer to Android's MediaController.MediaPlayerControl. Playback calls
 * reach the player only when the owner has set built and cleared the preparing and idle flags, and
 * playing, pausing and seek-complete events go out through the status handler. Seeking is tracked
 * by polling: seekTo records the target and a start time, and update(), which the owner must call
 * repeatedly, finishes the seek once the player's position passes the target, or re-seeks 300 ms
 * further after a timeout. After destroy, start, update and the player seek do nothing.
 */
package com.calbeto.adk.videokernel.impl.android.ntv;

import android.widget.MediaController;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.videokernel.impl.android.hls.state.HLSPlaybackStateDispatcher;
import com.calbeto.adk.videokernel.impl.android.ntv.util.ModelManufacturerUtil;
import com.calbeto.adk.videokernel.impl.core.HasPlaybackStatusHandlerDefaultImpl;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.playback.api.data.PlaybackInfo;
import com.calbeto.pdk.playback.api.data.PlaybackSeekComplete;
import com.calbeto.util.log.debug.Debug;

public class MediaPlayerControlNativeImpl implements MediaController.MediaPlayerControl, Lifecycle {

    /**
     * Base timeout per seek attempt in milliseconds, scaled by getWeightedTimeout as retries
     * accumulate.
     */
    private static final int SEEK_TIMEOUT = 5000;
    private static final int SEEK_RETRIES = 3;
    private final SynchronizedMediaPlayer mediaPlayer;
    private final HLSPlaybackStateDispatcher stateDispatcher;
    private final HasPlaybackStatusHandlerDefaultImpl hasPlaybackStatusHandler;
    private volatile int bufferedPercentage = 0;
    private volatile boolean seeking = false;
    /**
     * Target the seek is chasing: each retry raises it by 300, while requestedPosition keeps the
     * caller's original target.
     */
    private volatile int currentPosition = -1;
    private int requestedPosition = -1;
    private boolean preparing;
    private boolean idle;
    /**
     * Reset on every update while not playing, so time spent paused or buffering does not count
     * toward the seek timeout.
     */
    private long seekStarted = 0;
    private int retryCount = 0;
    private boolean paused = false;
    private boolean firstStart = true;
    private boolean built = false;
    private volatile boolean destroyed = false;

    public MediaPlayerControlNativeImpl(SynchronizedMediaPlayer mediaPlayer, HLSPlaybackStateDispatcher stateDispatcher, HasPlaybackStatusHandlerDefaultImpl hasPlaybackStatusHandler) {
        this.mediaPlayer = mediaPlayer;
        this.stateDispatcher = stateDispatcher;
        this.hasPlaybackStatusHandler = hasPlaybackStatusHandler;
    }

    @Override
    public void start() {
        log("start() called");
        
        if (destroyed) {
            return;
        }

        paused = false;
        stateDispatcher.start();

        // When this check fails, only the paused flag and the dispatcher are touched, and the
        // player is not started.
        if (!preparing &&
            !idle &&
            built) {
            // Samsung devices get a short delay before the first start
            if (ModelManufacturerUtil.isSamsung() && firstStart) {
                delayedStart(150);
            } else {
                mediaPlayer.start();
                hasPlaybackStatusHandler.getOnInfoHandler().fireEvent(new ValueChangeEvent<PlaybackInfo>(new PlaybackInfo(getDuration(), PlaybackInfo.PlaybackState.PLAYING)));
            }

            // Cleared on both branches, so the Samsung delay applies only to the first start that
            // actually reaches the player.
            firstStart = false;
        } else {
            Debug.get().info(String.format("MediaPlayerControlNativeImpl  start was ignored: preparing %s, idle %s, built %s", preparing, idle, built));
        }

        Debug.get().info("MediaPlayerControlNativeImpl  start");
    }

    /**
     * Sleeps on a new thread, then starts the player and fires PLAYING from that thread. An
     * interrupt during the sleep is rethrown there, so that start never happens.
     */
    private void delayedStart(final long timeout) {
        log(String.format("delayedStart(%s) called", timeout));
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(timeout);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e.getMessage(), e);
                }
                mediaPlayer.start();
                hasPlaybackStatusHandler.getOnInfoHandler().fireEvent(new ValueChangeEvent<PlaybackInfo>(new PlaybackInfo(getDuration(), PlaybackInfo.PlaybackState.PLAYING)));
            }
        });

        thread.start();
    }

    @Override
    public void pause() {
        log("pause() called");
        // isPlaying is false once paused is set, so a second pause call fires no extra PAUSING
        // event.
        if (isPlaying()) {
            paused = true;
            mediaPlayer.pause();
            hasPlaybackStatusHandler.getOnInfoHandler().fireEvent(new ValueChangeEvent<PlaybackInfo>(new PlaybackInfo(getDuration(), PlaybackInfo.PlaybackState.PAUSING)));
        }
    }

    @Override
    public int getDuration() {
        log("getDuration() called");
        // -1 tells callers the duration is not yet known.
        return (preparing || idle || !built) ? -1 : mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        log("getCurrentPosition() called");

        // Returns requestedPosition rather than currentPosition, so retries that shift the target
        // by 300 ms do not show in the reported position.
        if (seeking) {
            // While seeking, report the requested position
            return requestedPosition;
        }

        return (preparing || idle || !built) ? -1 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        log(String.format("seekTo(%s) called", pos));
        // The seek state is recorded even after destroy, so getCurrentPosition still reports the
        // target.
        seeking = true;
        currentPosition = pos;
        requestedPosition = pos;
        retryCount = 0;
        seekStarted = System.currentTimeMillis();

        if (!destroyed) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        log("isPlaying() called");
        // The local flags are checked first, so the player is not queried while paused, preparing,
        // idle or not built.
        return paused || preparing || idle || !built ? false : mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return bufferedPercentage;
    }

    public void setBufferedPercentage(int bufferedPercentage) {
        this.bufferedPercentage = bufferedPercentage;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    public int getAudioSessionId() { return 0; }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    public void update() {

        log("update() called");
        if(destroyed) {
            return;
        }

        if (!isPlaying()) {
            seekStarted = System.currentTimeMillis();
        } else {
            if (seeking) {
                // The seek counts as done only when the position is strictly past the current
                // target. For example, with a target of 60000, a position of 60001 completes it,
                // but 60000 does not.
                if (mediaPlayer.getCurrentPosition() > currentPosition) { //seek probably completed
                    hasPlaybackStatusHandler.getOnSeekCompleteHandler().fireEvent(new ValueChangeEvent<PlaybackSeekComplete>(new PlaybackSeekComplete(false)));
                    seeking = false;
                    retryCount = 0;

                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                } else if (System.currentTimeMillis() - seekStarted > getWeightedTimeout()) { //seeking timed out or failed
                    if (retryCount < SEEK_RETRIES) {
                        Debug.get().info("MediaPlayerControlLollipopImpl: Seek timed out after " + getWeightedTimeout() + " ms , retrying to " + currentPosition + " + 300ms");
                        retryCount++;
                        seekStarted = System.currentTimeMillis();
                        // A target of 60000 becomes 60300 on the first retry, then 60600 and
                        // 60900.
                        currentPosition += 300;
                        mediaPlayer.seekTo(currentPosition);
                    }
                }
            }
        }
    }
    
    public boolean isSeeking() {
        return seeking;
    }
    
    /**
     * Returns (retryCount + 1) × SEEK_TIMEOUT, for example 2 × 5000 = 10000 after one retry.
     */
    private int getWeightedTimeout() {
        return (retryCount + 1) * SEEK_TIMEOUT;
    }


    public void setPreparing(boolean preparing) {
        this.preparing = preparing;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setBuilt(boolean built) {
        this.built = built;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    private void log(String message) {
        Debug.get().info(message, getClass().getSimpleName());
    }
}
