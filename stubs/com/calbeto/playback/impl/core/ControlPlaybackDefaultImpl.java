// Stand-in for the player SDK class ControlPlaybackDefaultImpl (outside code, not served).
package com.calbeto.playback.impl.core;

import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.PlayerState;
import com.calbeto.pdk.state.api.PlayerStateData;
import com.calbeto.playback.api.ControlPlayback;
import com.google.inject.Inject;

/** Starts a loaded release's playlist on the player state, and stops it. */
public class ControlPlaybackDefaultImpl implements ControlPlayback {
    private final PlayerState playerState;

    @Inject
    public ControlPlaybackDefaultImpl(PlayerState playerState) {
        this.playerState = playerState;
    }

    @Override
    public void load(Playlist playlist) {
        PlayerStateData data = new PlayerStateData();
        data.setPlaylist(playlist);
        playerState.input(PlayerState.Action.PRE_PLAYBACK, data);
    }

    @Override
    public void stopPlayback() {
        playerState.input(PlayerState.Action.PRE_STANDBY, new PlayerStateData());
        playerState.input(PlayerState.Action.STANDBY, new PlayerStateData());
    }
}
