// Stand-in for the player SDK class ListenerRegistration (outside code, not served).
package com.calbeto.adk.player.event.api;

public interface ListenerRegistration {
    void remove();
}
