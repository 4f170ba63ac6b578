// Stand-in for the player SDK class ReleaseEventDispatcher (outside code, not served).
package com.calbeto.adk.player.event.dispatcher.api;

import com.calbeto.adk.lifecycle.HasLifecycle;

public interface ReleaseEventDispatcher extends HasLifecycle {
}
