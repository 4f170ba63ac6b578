/*
 * Immutable player event carrying the clip whose playback resumed, the counterpart of the pause
 * event. It shares one TYPE key across all instances, and dispatch forwards this event to the
 * listener's onPlayerEvent. The clip is stored unchecked and may be null.
 */
package com.calbeto.adk.player.event.api.data;

import com.calbeto.pdk.smil.api.shared.data.Clip;

public class MediaUnPauseEvent extends PlayerEvent<PlayerEventListener<MediaUnPauseEvent>> {

    static Type<PlayerEventListener<MediaUnPauseEvent>> TYPE = new Type<PlayerEventListener<MediaUnPauseEvent>>();

    private final Clip clip;

    public MediaUnPauseEvent( Clip clip ){
      this.clip = clip;
    }

    public static Type<PlayerEventListener<MediaUnPauseEvent>> getType() {
        return TYPE;
    }

    @Override
    public final Type<PlayerEventListener<MediaUnPauseEvent>> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch( PlayerEventListener<MediaUnPauseEvent> mediaUnpauseEventPlayerEventListener ) {

        mediaUnpauseEventPlayerEventListener.onPlayerEvent( this );

    }

    public Clip getClip() {
        return clip;
    }
}
