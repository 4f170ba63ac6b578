package com.brightcove.ssai.timeline.ticker;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.brightcove.player.display.VideoDisplayComponent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Polls the player position on the main looper every 20 ms and reports forward movement to
 * listeners.
 */
class PlayerTicker implements Ticker {
    /**
     * The copy-on-write set lets listeners be added while a notification loop runs.
     */
    private final Set<TickListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoDisplayComponent videoDisplay;
    private boolean running;
    private long lastPosition;
    /**
     * The runnable reschedules itself only while running is set. stopPolling clears the flag and
     * removes any pending post.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                notifyPositionChange();
                handler.postDelayed(this, 20);
            }
        }
    };

    PlayerTicker(@NonNull VideoDisplayComponent videoDisplay) {
        this.videoDisplay = videoDisplay;
    }

    public void start(long offset) {
        // Stopping first keeps two poll chains from running at once.
        stopPolling();
        this.lastPosition = offset;
        running = handler.post(pollRunnable);
    }

    public void startFrom(@NonNull TickerSource tickerSource) {
        switch (tickerSource) {
            case TICKER:
                start(lastPosition);
                break;
            case PLAYER:
                long currentPosition = videoDisplay.getPlayerCurrentPosition();
                start(currentPosition);
                break;
        }
    }

    public void addListener(@NonNull TickListener tickListener) {
        listeners.add(tickListener);
    }

    public void stop() {
        flushAndStop();
    }

    public void reset() {
        stopPolling();
        lastPosition = 0;
        listeners.clear();
    }

    public boolean isRunning() {
        return running;
    }

    private void stopPolling() {
        running = false;
        handler.removeCallbacks(pollRunnable);
    }

    void notifyPositionChange() {
        long prevPosition = lastPosition;
        long position = videoDisplay.getPlayerCurrentPosition();
        // Only forward movement is reported. After a seek back, nothing is reported until start
        // resets lastPosition.
        if (position >= 0 && position > lastPosition) {
            lastPosition = position;
            for (TickListener listener : listeners) {
                listener.onPositionChanged(prevPosition, lastPosition);
            }
        }
    }

    /**
     * One last report goes out before polling stops.
     */
    private void flushAndStop() {
        notifyPositionChange();
        stopPolling();
    }
}
