// Stand-in for the player SDK class PlaybackBufferingUpdate (outside code, not served).
package com.calbeto.pdk.playback.api.data;

/** A buffering update of the video implementation. */
public class PlaybackBufferingUpdate {
}
