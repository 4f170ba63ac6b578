// Stand-in for the player SDK class CanDestroyDefaultImpl (outside code, not served).
package com.calbeto.adk.videokernel.impl.android.hls.state;

import com.akamai.media.VideoPlayerContainer;
import com.calbeto.adk.playback.normalizer.api.Seekable;

/** Stops the player and forgets any seek. */
public class CanDestroyDefaultImpl implements HLSPlaybackbackState.CanDestroy {
    private final VideoPlayerContainer videoPlayerContainer;
    private final Seekable seekable;

    public CanDestroyDefaultImpl(VideoPlayerContainer videoPlayerContainer, Seekable seekable) {
        this.videoPlayerContainer = videoPlayerContainer;
        this.seekable = seekable;
    }

    @Override
    public void destroy() {
        seekable.reset();
        videoPlayerContainer.getVideoPlayer().stop();
    }
}
