// Stand-in for the player SDK class PlaybackFailureDetector (outside code, not served).
package com.calbeto.adk.videokernel.impl.core;

import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;
import com.calbeto.pdk.playback.api.data.PlaybackError;
import com.calbeto.pdk.playback.api.data.PlaybackPrepared;

/** Fails playback that has not been prepared within the timeout. */
public class PlaybackFailureDetector {
    private final long timeout;
    private final long startTime;
    private final HasPlaybackStatusHandler hasPlaybackStatusHandler;
    private final HandlerRegistration preparedRegistration;
    private volatile boolean prepared;
    private boolean failed;

    public PlaybackFailureDetector(long timeout, long startTime, HasPlaybackStatusHandler hasPlaybackStatusHandler) {
        this.timeout = timeout;
        this.startTime = startTime;
        this.hasPlaybackStatusHandler = hasPlaybackStatusHandler;
        preparedRegistration = hasPlaybackStatusHandler.getOnPreparedHandler().addValueChangeHandler(new ValueChangeHandler<PlaybackPrepared>() {
            @Override
            public void onValueChange(ValueChangeEvent<PlaybackPrepared> event) {
                prepared = true;
            }
        });
    }

    /** Returns true while the detector should keep watching. */
    public boolean updateCurrentTime(long currentTime) {
        if (prepared) {
            return false;
        }
        if (currentTime - startTime >= timeout) {
            failed = true;
            return false;
        }
        return true;
    }

    public void finish() {
        preparedRegistration.removeHandler();
        if (failed) {
            hasPlaybackStatusHandler.getOnErrorHandler().fireEvent(new ValueChangeEvent<PlaybackError>(new PlaybackError(0, 0)));
        }
    }
}
