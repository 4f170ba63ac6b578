// Stand-in for the player SDK class MediaStartEventDispatcherHasCurrentPositionProvider (outside code, not served).
package com.calbeto.adk.player.di;

import com.calbeto.adk.player.event.impl.core.MediaStartEventDispatcherStateMachineImpl;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;

/** The position that media start events report: the player state's, and the video kernel's raw one. */
public class MediaStartEventDispatcherHasCurrentPositionProvider implements Provider<MediaStartEventDispatcherStateMachineImpl.HasCurrentPosition> {
    private final HasMediaPlayerControl playerStateMediaPlayerControl;
    private final HasMediaPlayerControl videoKernelMediaPlayerControl;

    @Inject
    public MediaStartEventDispatcherHasCurrentPositionProvider(@Named("playerStateMediaPlayerControl") HasMediaPlayerControl playerStateMediaPlayerControl,
                                                               @Named("videoKernelMediaPlayerControl") HasMediaPlayerControl videoKernelMediaPlayerControl) {
        this.playerStateMediaPlayerControl = playerStateMediaPlayerControl;
        this.videoKernelMediaPlayerControl = videoKernelMediaPlayerControl;
    }

    @Override
    public MediaStartEventDispatcherStateMachineImpl.HasCurrentPosition get() {
        return new MediaStartEventDispatcherStateMachineImpl.HasCurrentPosition() {
            @Override
            public int getCurrentPosition() {
                return playerStateMediaPlayerControl.asMediaPlayerControl().getCurrentPosition();
            }

            @Override
            public int getCurrentPositionRaw() {
                return videoKernelMediaPlayerControl.asMediaPlayerControl().getCurrentPosition();
            }
        };
    }
}
