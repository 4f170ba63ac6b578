// Stand-in for the player SDK class ReleaseEndEvent (outside code, not served).
package com.calbeto.adk.player.event.api.data;

import com.calbeto.pdk.smil.api.shared.data.Playlist;

public class ReleaseEndEvent extends PlayerEvent<PlayerEventListener<ReleaseEndEvent>> {
    static Type<PlayerEventListener<ReleaseEndEvent>> TYPE = new Type<PlayerEventListener<ReleaseEndEvent>>();

    private final Playlist playlist;

    public ReleaseEndEvent(Playlist playlist) {
        this.playlist = playlist;
    }

    public static Type<PlayerEventListener<ReleaseEndEvent>> getType() {
        return TYPE;
    }

    @Override
    public final Type<PlayerEventListener<ReleaseEndEvent>> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(PlayerEventListener<ReleaseEndEvent> listener) {
        listener.onPlayerEvent(this);
    }

    public Playlist getPlaylist() {
        return playlist;
    }
}
