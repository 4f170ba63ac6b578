// Stand-in for the player SDK class PlaybackSeekComplete (outside code, not served).
package com.calbeto.pdk.playback.api.data;

public class PlaybackSeekComplete {
    private final boolean fromNative;

    public PlaybackSeekComplete(boolean fromNative) {
        this.fromNative = fromNative;
    }

    public boolean isFromNative() {
        return fromNative;
    }
}
