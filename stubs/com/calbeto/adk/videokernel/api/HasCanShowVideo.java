// Stand-in for the player SDK class HasCanShowVideo (outside code, not served).
package com.calbeto.adk.videokernel.api;

public interface HasCanShowVideo {
    CanShowVideo asCanShowVideo();
}
