/*
 * Adapts a named media player control into playback metrics. get wraps the injected
 * "videoKernelMediaPlayerControl" in an object that is both HasPlaybackMetrics and
 * PlaybackMetrics. Each metric reads straight through asMediaPlayerControl on every call, so
 * values are live and nothing is cached.
 */
package com.calbeto.adk.player.di;

import com.calbeto.pdk.playback.api.metrics.HasPlaybackMetrics;
import com.calbeto.pdk.playback.api.metrics.PlaybackMetrics;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

public class VideoKernelPlaybackMetricsProvider implements Provider<HasPlaybackMetrics> {
    private final HasMediaPlayerControl videoKernelMediaPlayerControl;

    @Inject
    public VideoKernelPlaybackMetricsProvider(@Named("videoKernelMediaPlayerControl") HasMediaPlayerControl videoKernelMediaPlayerControl) {
        this.videoKernelMediaPlayerControl = videoKernelMediaPlayerControl;
    }

    /**
     * Returns a new adapter per call; PlayerPresenterModule scopes this binding as a singleton, so
     * that injector calls get once.
     */
    @Override
    public HasPlaybackMetrics get() {
        return new HasPlaybackMetricsDefaultImpl(videoKernelMediaPlayerControl);
    }

    private static class HasPlaybackMetricsDefaultImpl implements HasPlaybackMetrics, PlaybackMetrics {

        private final HasMediaPlayerControl videoKernelMediaPlayerControl;

        private HasPlaybackMetricsDefaultImpl(HasMediaPlayerControl videoKernelMediaPlayerControl) {
            this.videoKernelMediaPlayerControl = videoKernelMediaPlayerControl;
        }

        /**
         * Returns itself because the same object implements both interfaces, and callers always
         * see the control's current values through it.
         */
        @Override
        public PlaybackMetrics getPlaybackMetrics() {
            return this;
        }

        /**
         * Duration, position and buffer values come back exactly as the control reports them, with
         * no unit conversion or range check.
         */
        @Override
        public int getDuration() {
            return this.videoKernelMediaPlayerControl.asMediaPlayerControl().getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return this.videoKernelMediaPlayerControl.asMediaPlayerControl().getCurrentPosition();
        }

        @Override
        public boolean isPlaying() {
            return this.videoKernelMediaPlayerControl.asMediaPlayerControl().isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            return this.videoKernelMediaPlayerControl.asMediaPlayerControl().getBufferPercentage();
        }

        @Override
        public boolean canPause() {
            return this.videoKernelMediaPlayerControl.asMediaPlayerControl().canPause();
        }

        @Override
        public boolean canSeekBackward() {
            return this.videoKernelMediaPlayerControl.asMediaPlayerControl().canSeekBackward();
        }

        @Override
        public boolean canSeekForward() {
            return this.videoKernelMediaPlayerControl.asMediaPlayerControl().canSeekForward();
        }
    }
}
