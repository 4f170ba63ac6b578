// Stand-in for the player SDK class HandlerRegistration (outside code, not served).
package com.calbeto.event;

public interface HandlerRegistration {
    void removeHandler();
}
