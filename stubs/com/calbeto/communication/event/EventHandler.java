// Stand-in for the player SDK class EventHandler (outside code, not served).
package com.calbeto.communication.event;

public interface EventHandler<E> {
    void onEvent(E event);
}
