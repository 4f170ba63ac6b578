// Stand-in for the player SDK class CanManageControls (outside code, not served).
package com.calbeto.pdk.controls.api;

public interface CanManageControls {
    void refresh();

    void show(boolean isPlayerReady);
}
