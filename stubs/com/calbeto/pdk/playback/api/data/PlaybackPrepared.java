// Stand-in for the player SDK class PlaybackPrepared (outside code, not served).
package com.calbeto.pdk.playback.api.data;

public class PlaybackPrepared {
}
