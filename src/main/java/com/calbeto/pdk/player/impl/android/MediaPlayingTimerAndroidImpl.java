/*
 * Owns a MediaPlayingTimerDefaultImpl with a 250 ms tick and passes play, pause, the status
 * handlers and the lifecycle straight through to it. Play is called inside the constructor, so
 * status events start on the first ticks without any caller asking. The injected exception
 * listener is shared with the inner timer, which reports its failures there.
 */
package com.calbeto.pdk.player.impl.android;

import android.view.ViewGroup;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.player.api.MediaPlayingTimer;
import com.calbeto.pdk.player.api.MediaPlayingTimerStatus;
import com.calbeto.pdk.player.impl.core.MediaPlayingTimerDefaultImpl;

import javax.inject.Inject;
import javax.inject.Named;

public class MediaPlayingTimerAndroidImpl implements MediaPlayingTimer {
    private final HasPlayerExceptionListener hasPlayerExceptionListener;
    private final MediaPlayingTimer mediaPlayingTimer;

    @Inject
    public MediaPlayingTimerAndroidImpl(final @Named("playerView") ViewGroup playerView, final HasPlayerExceptionListener hasPlayerExceptionListener) {
        this.hasPlayerExceptionListener = hasPlayerExceptionListener;

        // 250L is the tick period in milliseconds, so while the timer is playing, registered
        // handlers get about four status events per second.
        mediaPlayingTimer = new MediaPlayingTimerDefaultImpl(hasPlayerExceptionListener, 250L);

        //jump start the playing
        mediaPlayingTimer.play();
    }

    @Override
    public void play() {
        mediaPlayingTimer.play();
    }

    @Override
    public void pause() {
        mediaPlayingTimer.pause();
    }

    @Override
    public HasValueChangeHandlers<MediaPlayingTimerStatus> getStatusChangeHandler() {
        return mediaPlayingTimer.getStatusChangeHandler();
    }

    @Override
    public Lifecycle getLifecycle() {
        return mediaPlayingTimer.getLifecycle();
    }
}
