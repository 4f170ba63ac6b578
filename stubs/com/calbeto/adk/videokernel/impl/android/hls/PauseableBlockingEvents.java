// Stand-in for the player SDK class PauseableBlockingEvents (outside code, not served).
package com.calbeto.adk.videokernel.impl.android.hls;

enum PauseableBlockingEvents {
    LOAD_REQUESTED,
    SEEK
}
