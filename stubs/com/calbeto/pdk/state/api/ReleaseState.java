// Stand-in for the player SDK class ReleaseState (outside code, not served).
package com.calbeto.pdk.state.api;

import com.calbeto.event.HasValueChangeHandlers;

/** Loads, sets and clears the release the player plays. */
public interface ReleaseState {
    enum Action {
        REQUEST_LOAD_RELEASE,
        REQUEST_SET_RELEASE,
        REQUEST_SET_WARMED_RELEASE,
        CLEAR_RELEASE,
        REQUEST_SHOW_MENU_CARD,
        REQUEST_HIDE_MENU_CARD
    }

    void input(Action action, ReleaseStateData releaseStateData);

    HasValueChangeHandlers<ReleaseStateStatus> getReleaseStateStatusHandler();
}
