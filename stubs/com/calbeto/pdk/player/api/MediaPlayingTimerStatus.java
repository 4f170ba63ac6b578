// Stand-in for the player SDK class MediaPlayingTimerStatus (outside code, not served).
package com.calbeto.pdk.player.api;

/** One tick of the media playing timer. */
public class MediaPlayingTimerStatus {
}
