// Stand-in for the player SDK class SeekableDefaultImpl (outside code, not served): the seek rules work for real.
package com.calbeto.adk.playback.normalizer.impl.core;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.playback.normalizer.api.SeekSuccessEvent;
import com.calbeto.adk.playback.normalizer.api.Seekable;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * Seeks through a CanSeek and tells when a seek reached its target (within seekPrecision ms).
 * While a blocking event is under way or the player has not started, a seek waits and the latest
 * one is made when it can be. The current position during a seek is the seek's target.
 */
class SeekableDefaultImpl implements Seekable {
    private final HasCurrentTime hasCurrentTime;
    private final int seekPrecision;
    private final HasValueChangeHandlers<SeekSuccessEvent> seekSuccessHandler = new HasValueChangeHandlersTrait<SeekSuccessEvent>();
    private final Set<String> blockingEvents = new HashSet<String>();
    private CanSeek canSeek;
    private int pendingSeek = -1;
    private int seekTarget = -1;
    private long seekStartTime;
    private boolean resetting;
    private boolean started;

    SeekableDefaultImpl(HasCurrentTime hasCurrentTime, int seekPrecision, int failedSeekResetThreshold, int shortSeekResetThreshold) {
        this.hasCurrentTime = hasCurrentTime;
        this.seekPrecision = seekPrecision;
    }

    void setCanSeek(CanSeek canSeek) {
        this.canSeek = canSeek;
    }

    @Override
    public void seekTo(int position) {
        if (canSeek == null || !started || !blockingEvents.isEmpty()) {
            pendingSeek = position;
            return;
        }
        seekTarget = position;
        seekStartTime = hasCurrentTime.getCurrentTime();
        canSeek.seekTo(position);
    }

    @Override
    public void seekToFinished(int position) {
        if (seekTarget < 0) {
            return;
        }
        int reached = canSeek == null ? position : canSeek.getCurrentPosition();
        if (Math.abs(reached - seekTarget) <= seekPrecision) {
            int target = seekTarget;
            seekTarget = -1;
            seekSuccessHandler.fireEvent(new ValueChangeEvent<SeekSuccessEvent>(new SeekSuccessEvent(target)));
        }
    }

    @Override
    public int getCurrentPosition() {
        if (seekTarget >= 0) {
            return seekTarget;
        }
        if (pendingSeek >= 0) {
            return pendingSeek;
        }
        return canSeek == null ? 0 : canSeek.getCurrentPosition();
    }

    @Override
    public boolean isResetting() {
        return resetting;
    }

    @Override
    public void reset() {
        pendingSeek = -1;
        seekTarget = -1;
        started = false;
    }

    @Override
    public void playbackStarted() {
        started = true;
        resetting = false;
        flushPendingSeek();
    }

    @Override
    public void playbackStopped() {
        started = false;
    }

    @Override
    public void blockingEventStart(String eventName) {
        blockingEvents.add(eventName);
    }

    @Override
    public void blockingEventEnd(String eventName) {
        blockingEvents.remove(eventName);
        flushPendingSeek();
    }

    private void flushPendingSeek() {
        if (pendingSeek >= 0 && started && blockingEvents.isEmpty()) {
            int position = pendingSeek;
            pendingSeek = -1;
            seekTo(position);
        }
    }

    @Override
    public HasValueChangeHandlers<SeekSuccessEvent> getSeekSuccessHandler() {
        return seekSuccessHandler;
    }

    @Override
    public Lifecycle getLifecycle() {
        return new Lifecycle() {
            @Override
            public void destroy() {
                canSeek = null;
            }
        };
    }
}
