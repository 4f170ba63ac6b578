// Stand-in for the player SDK class Event (outside code, not served).
package com.calbeto.communication.event;

/** An event of the communication layer, named by its type. */
public interface Event {
    String getType();
}
