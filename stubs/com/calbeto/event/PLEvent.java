// Stand-in for the player SDK class PLEvent (outside code, not served): events are handed to handlers for real.
package com.calbeto.event;

/** An event that knows how to hand itself to a handler of type H. */
public abstract class PLEvent<H> {
    public abstract void dispatch(H handler);
}
