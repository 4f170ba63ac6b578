// Stand-in for the player SDK class EventDispatcher (outside code, not served).
package com.calbeto.communication.event;

import com.calbeto.communication.exception.InvalidParameterException;

public interface EventDispatcher<E extends Event> {
    void addEventListener(String eventName, EventHandler<E> handler) throws InvalidParameterException;

    void removeEventListener(String eventName, EventHandler<E> handler);

    void dispatchEvent(E event);
}
