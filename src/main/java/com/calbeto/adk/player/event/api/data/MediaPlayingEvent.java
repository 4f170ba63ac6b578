/*
 * Immutable player event carrying the playback timing reported while media plays. Like the other
 * player events, it shares one TYPE key across all instances, and dispatch forwards the event to
 * the listener's onPlayerEvent.
 */
package com.calbeto.adk.player.event.api.data;

import com.calbeto.pdk.smil.api.shared.data.TimeInfo;

public class MediaPlayingEvent extends PlayerEvent<PlayerEventListener<MediaPlayingEvent>> {

    static Type<PlayerEventListener<MediaPlayingEvent>> TYPE = new Type<PlayerEventListener<MediaPlayingEvent>>();

    private final TimeInfo timeInfo;

    public MediaPlayingEvent( TimeInfo timeInfo ){

        this.timeInfo = timeInfo;

    }

    public static Type<PlayerEventListener<MediaPlayingEvent>> getType() {
        return TYPE;
    }

    @Override
    public final Type<PlayerEventListener<MediaPlayingEvent>> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch( PlayerEventListener<MediaPlayingEvent> mediaPlayingEventPlayerEventListener ) {

        mediaPlayingEventPlayerEventListener.onPlayerEvent( this );

    }

    public TimeInfo getTimeInfo() {
        return timeInfo;
    }

    /** The event's times, for logs. */
    public String toDebugString() {
        // Each value is read from timeInfo at call time, so a null timeInfo given to the
        // constructor makes this throw NullPointerException.
        return "currentTime=" + timeInfo.getCurrentTime() + " duration=" + timeInfo.getDuration() + " percentComplete=" + timeInfo.getPercentComplete();
    }
}
