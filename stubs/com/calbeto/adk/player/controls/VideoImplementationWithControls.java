// Stand-in for the player SDK class VideoImplementationWithControls (outside code, not served).
package com.calbeto.adk.player.controls;

import com.calbeto.adk.videokernel.api.VideoImplementation;
import com.calbeto.pdk.controls.api.HasControls;

public interface VideoImplementationWithControls {
    VideoImplementation asVideoImplementation();

    HasControls asHasControls();

    boolean requiresAttach();
}
