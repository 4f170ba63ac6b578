// Stand-in for the player SDK class Controls (outside code, not served).
package com.calbeto.adk.plugins.ads.ssa.shared;

public interface Controls {
    void start();

    int getDuration();

    int getCurrentPosition();
}
