// Stand-in for the player SDK class HasCurrentTime (outside code, not served).
package com.calbeto.adk.playback.normalizer.impl.core;

public interface HasCurrentTime {
    long getCurrentTime();
}
