/*
 * Immutable player event carrying the SeekInfo for a seek in the media. All instances share one
 * TYPE key, returned by getType() and getAssociatedType(), and dispatch passes this event to the
 * listener's onPlayerEvent.
 */
package com.calbeto.adk.player.event.api.data;

import com.calbeto.pdk.smil.api.shared.data.SeekInfo;

public class MediaSeekEvent extends PlayerEvent<PlayerEventListener<MediaSeekEvent>> {

    static Type<PlayerEventListener<MediaSeekEvent>> TYPE = new Type<PlayerEventListener<MediaSeekEvent>>();

    private final SeekInfo seekInfo;

    public MediaSeekEvent( SeekInfo seekInfo ){

        this.seekInfo = seekInfo;
    }

    public static Type<PlayerEventListener<MediaSeekEvent>> getType() {
        return TYPE;
    }

    @Override
    public final Type<PlayerEventListener<MediaSeekEvent>> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch( PlayerEventListener<MediaSeekEvent> mediaSeekEventPlayerEventListener ) {

        // The listener receives the event itself and reads the seek details through getSeekInfo().
        mediaSeekEventPlayerEventListener.onPlayerEvent( this );

    }

    public SeekInfo getSeekInfo() {
        return seekInfo;
    }
}
