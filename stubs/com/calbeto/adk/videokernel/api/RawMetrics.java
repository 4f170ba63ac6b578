// Stand-in for the player SDK class RawMetrics (outside code, not served).
package com.calbeto.adk.videokernel.api;

public interface RawMetrics {
    int getCurrentPosition();
}
