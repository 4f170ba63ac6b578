// Stand-in for the player SDK class PlaybackCompletion (outside code, not served).
package com.calbeto.pdk.playback.api.data;

public class PlaybackCompletion {
}
