// Stand-in for the player SDK class CanAttachVideoImplementation (outside code, not served).
package com.calbeto.adk.player.di;

import android.view.View;
import android.view.ViewGroup;

import com.calbeto.adk.player.controls.VideoImplementationWithControls;
import com.google.inject.Inject;
import com.google.inject.name.Named;

/** Puts the video implementation's view into the player view, when it asks for that. */
public class CanAttachVideoImplementation {
    private final VideoImplementationWithControls videoImplementationWithControls;
    private final ViewGroup playerView;

    @Inject
    public CanAttachVideoImplementation(VideoImplementationWithControls videoImplementationWithControls, @Named("playerView") ViewGroup playerView) {
        this.videoImplementationWithControls = videoImplementationWithControls;
        this.playerView = playerView;
    }

    public void attach() {
        if (videoImplementationWithControls.requiresAttach()) {
            View view = videoImplementationWithControls.asVideoImplementation().getView();
            if (view != null && view.getParent() == null) {
                playerView.addView(view);
            }
        }
    }
}
