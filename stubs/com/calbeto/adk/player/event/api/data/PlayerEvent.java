// Stand-in for the player SDK class PlayerEvent (outside code, not served).
package com.calbeto.adk.player.event.api.data;

import com.calbeto.pdk.eventbus.api.data.Event;

/** An event that the public player hands to PlayerEventListeners. */
public abstract class PlayerEvent<H> extends Event<H> {
    @Override
    public abstract Type<H> getAssociatedType();

    public static class Type<H> extends Event.Type<H> {
    }
}
