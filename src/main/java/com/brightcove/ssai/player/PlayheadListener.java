package com.brightcove.ssai.player;

/**
 * Implement this interface to be notified of certain playhead events.
 */
public interface PlayheadListener {
    void onComplete(long position);

    /**
     * Takes a content position; the other two callbacks take a plain position.
     */
    void onSeekRequested(long contentPosition);

    void onPlayheadChanged(long position);
}
