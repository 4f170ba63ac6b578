// Stand-in for the player SDK class PlaybackInfo (outside code, not served).
package com.calbeto.pdk.playback.api.data;

public class PlaybackInfo {
    public enum PlaybackState {
        PLAYING,
        PAUSING
    }

    private final long duration;
    private final PlaybackState playbackState;

    public PlaybackInfo(long duration, PlaybackState playbackState) {
        this.duration = duration;
        this.playbackState = playbackState;
    }

    public long getDuration() {
        return duration;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }
}
