// Stand-in for the player SDK class PlaybackManagerDefaultImpl (outside code, not served).
package com.calbeto.pdk.player.impl.shared;

import com.calbeto.pdk.player.api.shared.PlaybackManager;

/** Whether the player shows the platform's own media controls. */
public class PlaybackManagerDefaultImpl implements PlaybackManager {
    private volatile boolean useNativeControls;

    @Override
    public void setUseNativeControls(boolean useNativeControls) {
        this.useNativeControls = useNativeControls;
    }

    @Override
    public boolean getUseNativeControls() {
        return useNativeControls;
    }
}
