// Stand-in for the player SDK class PlaybackBufferingUpdate (outside code, not served).
package com.calbeto.pdk.playback.api.data;

public class PlaybackBufferingUpdate {
    private final int percent;

    public PlaybackBufferingUpdate(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
