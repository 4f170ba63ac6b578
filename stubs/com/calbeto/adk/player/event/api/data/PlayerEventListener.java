// Stand-in for the player SDK class PlayerEventListener (outside code, not served).
package com.calbeto.adk.player.event.api.data;

public interface PlayerEventListener<E> {
    void onPlayerEvent(E event);
}
