// Stand-in for the player SDK class MediaEndEvent (outside code, not served).
package com.calbeto.adk.player.event.api.data;

import com.calbeto.pdk.smil.api.shared.data.Clip;

public class MediaEndEvent extends PlayerEvent<PlayerEventListener<MediaEndEvent>> {
    static Type<PlayerEventListener<MediaEndEvent>> TYPE = new Type<PlayerEventListener<MediaEndEvent>>();

    private final Clip clip;

    public MediaEndEvent(Clip clip) {
        this.clip = clip;
    }

    public static Type<PlayerEventListener<MediaEndEvent>> getType() {
        return TYPE;
    }

    @Override
    public final Type<PlayerEventListener<MediaEndEvent>> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(PlayerEventListener<MediaEndEvent> listener) {
        listener.onPlayerEvent(this);
    }

    public Clip getClip() {
        return clip;
    }
}
