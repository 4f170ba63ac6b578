// Stand-in for the player SDK class CanSeek (outside code, not served).
package com.calbeto.adk.playback.normalizer.impl.core;

/** What the seek normalizer needs of a player. */
public interface CanSeek {
    int getCurrentPosition();

    void seekTo(int position);

    boolean isSeeking();

    void stop();

    void start();
}
