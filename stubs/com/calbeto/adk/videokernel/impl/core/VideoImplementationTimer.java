// Stand-in for the player SDK class VideoImplementationTimer (outside code, not served).
package com.calbeto.adk.videokernel.impl.core;

import com.calbeto.adk.lifecycle.HasLifecycle;
import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.videokernel.api.VideoImplementation;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.playback.api.metrics.HasPlaybackMetrics;
import com.calbeto.pdk.player.api.MediaPlayingTimer;
import com.calbeto.pdk.player.api.MediaPlayingTimerStatus;
import com.google.inject.Inject;
import com.google.inject.name.Named;

/** On every tick of the media playing timer, tells the video implementation the media's expected duration. */
public class VideoImplementationTimer implements HasLifecycle {
    private final HandlerRegistration registration;

    @Inject
    public VideoImplementationTimer(final VideoImplementation videoImplementation, MediaPlayingTimer mediaPlayingTimer,
                                    @Named("playerStatePlaybackMetrics") final HasPlaybackMetrics playbackMetrics) {
        registration = mediaPlayingTimer.getStatusChangeHandler().addValueChangeHandler(new ValueChangeHandler<MediaPlayingTimerStatus>() {
            @Override
            public void onValueChange(ValueChangeEvent<MediaPlayingTimerStatus> event) {
                videoImplementation.asTimerUpdater().update(playbackMetrics.getPlaybackMetrics().getDuration());
            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return new Lifecycle() {
            @Override
            public void destroy() {
                registration.removeHandler();
            }
        };
    }
}
