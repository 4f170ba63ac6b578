// Stand-in for the player SDK class HasRawMetrics (outside code, not served).
package com.calbeto.adk.videokernel.api;

public interface HasRawMetrics {
    RawMetrics asRawMetrics();
}
