// Stand-in for the player SDK class SeekSuccessEvent (outside code, not served).
package com.calbeto.adk.playback.normalizer.api;

/** A seek that reached its target. */
public class SeekSuccessEvent {
    private final int position;

    public SeekSuccessEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
