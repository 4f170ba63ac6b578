// Stand-in for the player SDK class HasPlaybackMetrics (outside code, not served).
package com.calbeto.pdk.playback.api.metrics;

public interface HasPlaybackMetrics {
    PlaybackMetrics getPlaybackMetrics();
}
