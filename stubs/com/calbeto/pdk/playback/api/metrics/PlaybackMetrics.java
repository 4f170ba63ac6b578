// Stand-in for the player SDK class PlaybackMetrics (outside code, not served).
package com.calbeto.pdk.playback.api.metrics;

public interface PlaybackMetrics {
    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();
}
