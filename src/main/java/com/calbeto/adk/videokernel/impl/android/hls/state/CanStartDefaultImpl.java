/*
 * Starts playback by resuming the container's video player; block and unblock do nothing here.
 */
package com.calbeto.adk.videokernel.impl.android.hls.state;

import com.akamai.media.VideoPlayerContainer;

public class CanStartDefaultImpl implements HLSPlaybackbackState.CanStart {
    private final VideoPlayerContainer videoPlayerContainer;

    public CanStartDefaultImpl(VideoPlayerContainer videoPlayerContainer) {
        this.videoPlayerContainer = videoPlayerContainer;
    }

    @Override
    public void start() {
        videoPlayerContainer.getVideoPlayer().resume();
    }

    @Override
    public void block() {

    }

    @Override
    public void unblock() {

    }
}
