// Stand-in for the player SDK class MediaStartEvent (outside code, not served).
package com.calbeto.adk.player.event.api.data;

import com.calbeto.pdk.smil.api.shared.data.Clip;

public class MediaStartEvent extends PlayerEvent<PlayerEventListener<MediaStartEvent>> {
    static Type<PlayerEventListener<MediaStartEvent>> TYPE = new Type<PlayerEventListener<MediaStartEvent>>();

    private final Clip clip;

    public MediaStartEvent(Clip clip) {
        this.clip = clip;
    }

    public static Type<PlayerEventListener<MediaStartEvent>> getType() {
        return TYPE;
    }

    @Override
    public final Type<PlayerEventListener<MediaStartEvent>> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(PlayerEventListener<MediaStartEvent> listener) {
        listener.onPlayerEvent(this);
    }

    public Clip getClip() {
        return clip;
    }
}
