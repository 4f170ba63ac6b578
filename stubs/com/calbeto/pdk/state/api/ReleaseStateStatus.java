// Stand-in for the player SDK class ReleaseStateStatus (outside code, not served).
package com.calbeto.pdk.state.api;

import com.calbeto.pdk.smil.api.shared.data.Playlist;

/** Where the release state is, with the release's playlist. */
public class ReleaseStateStatus {
    public enum State {
        PLAYING
    }

    private final Playlist playlist;
    private final State state;

    public ReleaseStateStatus(Playlist playlist, State state) {
        this.playlist = playlist;
        this.state = state;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public State getState() {
        return state;
    }
}
