/*
 * Enumerates trick play modes: scrubbing or fast moving in either direction, or none.
 */
package com.dravetec.microapp.video_player.player.trickplay;

public enum TrickPlayType {
    SCRUB_FORWARD,
    SCRUB_BACKWARD,
    FAST_FORWARD,
    REWIND,
    NONE
}
