// Stand-in for the player SDK class MediaPlayingTimer (outside code, not served).
package com.calbeto.pdk.player.api;

import com.calbeto.adk.lifecycle.HasLifecycle;
import com.calbeto.event.HasValueChangeHandlers;

public interface MediaPlayingTimer extends HasLifecycle {
    void play();

    void pause();

    HasValueChangeHandlers<MediaPlayingTimerStatus> getStatusChangeHandler();
}
