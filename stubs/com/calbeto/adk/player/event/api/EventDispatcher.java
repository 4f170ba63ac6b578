// Stand-in for the player SDK class EventDispatcher (outside code, not served).
package com.calbeto.adk.player.event.api;

import com.calbeto.adk.player.event.api.data.PlayerEvent;

public interface EventDispatcher {
    <H> ListenerRegistration addEventListener(PlayerEvent.Type<H> type, H handler);
}
