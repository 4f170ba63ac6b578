package com.brightcove.ssai.timeline.ticker;

import androidx.annotation.NonNull;

public interface Ticker {
    /**
     * The position a ticker starts from.
     */
    enum TickerSource {
        /**
         * Resume from the last position this ticker reported.
         */
        TICKER,
        /**
         * Resume from the player's current position.
         */
        PLAYER
    }

    /**
     * Starts the ticker from the given offset position
     *
     * @param offset The offset position on the timeline.
     */
    void start(long offset);

    /**
     * Starts the ticker from the given TickerSource
     *
     * @param tickerSource the given TickerSource
     */
    void startFrom(@NonNull TickerSource tickerSource);

    /**
     * Registers the listener to be notified on position change
     *
     * @param listener The {@link TickListener}
     */
    void addListener(TickListener listener);

    /**
     * Stops the ticker.
     */
    void stop();

    /**
     * Reset the Ticker.
     */
    void reset();

    /**
     * @return true if the ticker is running, false otherwise
     */
    boolean isRunning();
}
