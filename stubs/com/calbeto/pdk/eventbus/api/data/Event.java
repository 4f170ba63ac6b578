// Stand-in for the player SDK class Event (outside code, not served): events reach their handlers for real.
package com.calbeto.pdk.eventbus.api.data;

/** An event of the player's event bus, for handlers of type H. */
public abstract class Event<H> {
    public abstract Type<H> getAssociatedType();

    public abstract void dispatch(H handler);

    /** Identity of an event kind; handlers are registered against it. */
    public static class Type<H> {
    }
}
