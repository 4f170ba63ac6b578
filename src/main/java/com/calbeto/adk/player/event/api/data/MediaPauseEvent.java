/*
 * Immutable player event carrying the clip that was paused. Every instance reports the same
 * class-wide TYPE key, through getType() statically and getAssociatedType() per instance, and
 * dispatch hands this event to the given listener's onPlayerEvent. The clip is stored unchecked
 * and may be null.
 */
package com.calbeto.adk.player.event.api.data;

import com.calbeto.pdk.smil.api.shared.data.Clip;

public class MediaPauseEvent extends PlayerEvent<PlayerEventListener<MediaPauseEvent>> {

    static Type<PlayerEventListener<MediaPauseEvent>> TYPE = new Type<PlayerEventListener<MediaPauseEvent>>();

    private final Clip clip;

    public MediaPauseEvent( Clip clip){
       this.clip = clip  ;
    }

    public static Type<PlayerEventListener<MediaPauseEvent>> getType() {
        return TYPE;
    }

    @Override
    public final Type<PlayerEventListener<MediaPauseEvent>> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(PlayerEventListener<MediaPauseEvent> mediaPauseEventPlayerEventListener) {

        mediaPauseEventPlayerEventListener.onPlayerEvent( this );

    }

    public Clip getClip() {
        return clip;
    }
}
