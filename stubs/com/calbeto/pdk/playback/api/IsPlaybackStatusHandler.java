// Stand-in for the player SDK class IsPlaybackStatusHandler (outside code, not served).
package com.calbeto.pdk.playback.api;

public interface IsPlaybackStatusHandler {
    HasPlaybackStatusHandler asPlaybackStatusHandler();
}
