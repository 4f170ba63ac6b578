// Stand-in for the Akamai media SDK class IPlayerEventsListener (outside code, not served).
package com.akamai.media;

/** Listens to the player's events: 0 started, 1 stopped, 2 load requested, 3 error, 13 media loaded; extended 10 seek completed. */
public interface IPlayerEventsListener {
    boolean onPlayerEvent(int eventType);

    boolean onPlayerExtendedEvent(int eventType, int data, int dataEx);
}
