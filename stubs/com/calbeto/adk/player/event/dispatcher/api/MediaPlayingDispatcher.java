// Stand-in for the player SDK class MediaPlayingDispatcher (outside code, not served).
package com.calbeto.adk.player.event.dispatcher.api;

import com.calbeto.adk.lifecycle.HasLifecycle;

public interface MediaPlayingDispatcher extends HasLifecycle {
}
