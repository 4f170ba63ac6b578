// Stand-in for the player SDK class VideoImplementationContainer (outside code, not served).
package com.calbeto.adk.player.di;

import com.calbeto.adk.videokernel.api.VideoImplementation;

/** Holds the video implementation that the customer hands the player, or null. */
public class VideoImplementationContainer {
    private final VideoImplementation videoImplementation;

    public VideoImplementationContainer(VideoImplementation videoImplementation) {
        this.videoImplementation = videoImplementation;
    }

    public VideoImplementation getVideoImplementation() {
        return videoImplementation;
    }
}
