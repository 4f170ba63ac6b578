// Stand-in for the player SDK class TimerUpdater (outside code, not served).
package com.calbeto.adk.videokernel.api;

public interface TimerUpdater {
    void update(long expectedMediaDuration);
}
