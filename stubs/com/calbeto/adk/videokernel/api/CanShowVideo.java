// Stand-in for the player SDK class CanShowVideo (outside code, not served).
package com.calbeto.adk.videokernel.api;

public interface CanShowVideo {
    void show();

    void hide();
}
