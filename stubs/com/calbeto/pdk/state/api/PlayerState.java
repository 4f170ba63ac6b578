// Stand-in for the player SDK class PlayerState (outside code, not served).
package com.calbeto.pdk.state.api;

import com.calbeto.event.HasValueChangeHandlers;

/** The player's state: standby, playing content or playing ads. */
public interface PlayerState {
    enum Action {
        PRE_STANDBY,
        STANDBY,
        PRE_PLAYBACK,
        PLAYBACK,
        PRE_ADS,
        ADS,
        PAUSE,
        FINISH_MAIN_VID_INIT
    }

    void input(Action action, PlayerStateData playerStateData);

    HasValueChangeHandlers<PlayerStateStatus> getPlayerStateStatusHandler();
}
