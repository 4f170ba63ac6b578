// Stand-in for the player SDK class PlaybackManager (outside code, not served).
package com.calbeto.pdk.player.api.shared;

public interface PlaybackManager {
    void setUseNativeControls(boolean useNativeControls);

    boolean getUseNativeControls();
}
