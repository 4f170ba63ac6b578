// Stand-in for the player SDK class HasEventDispatcher (outside code, not served).
package com.calbeto.adk.player.event.api;

public interface HasEventDispatcher {
    EventDispatcher asEventDispatcher();
}
