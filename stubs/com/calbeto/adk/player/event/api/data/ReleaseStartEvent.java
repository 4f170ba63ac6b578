// Stand-in for the player SDK class ReleaseStartEvent (outside code, not served).
package com.calbeto.adk.player.event.api.data;

import com.calbeto.pdk.smil.api.shared.data.Playlist;

public class ReleaseStartEvent extends PlayerEvent<PlayerEventListener<ReleaseStartEvent>> {
    static Type<PlayerEventListener<ReleaseStartEvent>> TYPE = new Type<PlayerEventListener<ReleaseStartEvent>>();

    private final Playlist playlist;

    public ReleaseStartEvent(Playlist playlist) {
        this.playlist = playlist;
    }

    public static Type<PlayerEventListener<ReleaseStartEvent>> getType() {
        return TYPE;
    }

    @Override
    public final Type<PlayerEventListener<ReleaseStartEvent>> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(PlayerEventListener<ReleaseStartEvent> listener) {
        listener.onPlayerEvent(this);
    }

    public Playlist getPlaylist() {
        return playlist;
    }
}
