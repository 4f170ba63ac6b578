// Stand-in for the player SDK class HasTimerUpdater (outside code, not served).
package com.calbeto.adk.videokernel.api;

public interface HasTimerUpdater {
    TimerUpdater asTimerUpdater();
}
