package com.brightcove.ssai.timeline.ticker;

import androidx.annotation.NonNull;

import com.brightcove.player.view.BaseVideoView;

/**
 * Factory class to quickly create Ticker implementations when needed
 */
public final class TickerFactory {
    /**
     * Builds a new instance of the {@link Ticker} implementation using the video display
     * of the given {@code videoView}.
     *
     * @param videoView the {@link BaseVideoView} where the video is displayed
     * @return a new instance of the Ticker implementation.
     */
    @NonNull
    public static Ticker createTicker(@NonNull BaseVideoView videoView) {
        // Each call builds a new PlayerTicker bound to this view's video display, and that ticker
        // posts its polling to the main looper.
        return new PlayerTicker(videoView.getVideoDisplay());
    }
}
