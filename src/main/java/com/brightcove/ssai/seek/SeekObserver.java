package com.brightcove.ssai.seek;

/**
 * Add yourself to SeekComponent as a Observer, to get seek notifications.
 */
public interface SeekObserver {

    /**
     * When the player has finished seeking.
     */
    void onSeekComplete();

    /**
     * Signals the beginning of a seek (before we've reached the destination).
     *
     * @param destination position in the timeline (inclusive of 'blocks')
     */
    void onSeekStarted(long destination);
}
