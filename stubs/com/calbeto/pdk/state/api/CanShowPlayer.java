// Stand-in for the player SDK class CanShowPlayer (outside code, not served).
package com.calbeto.pdk.state.api;

public interface CanShowPlayer {
    void show();

    void hide();
}
