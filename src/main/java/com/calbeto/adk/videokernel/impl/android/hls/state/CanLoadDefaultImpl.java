package com.calbeto.adk.videokernel.impl.android.hls.state;

import com.akamai.media.VideoPlayerContainer;

import java.net.URL;

/**
 * Loads a URL into the player held by videoPlayerContainer, with or without a start position.
 */
public class CanLoadDefaultImpl implements HLSPlaybackbackState.CanLoad {
    private final VideoPlayerContainer videoPlayerContainer;

    public CanLoadDefaultImpl(VideoPlayerContainer videoPlayerContainer) {
        this.videoPlayerContainer = videoPlayerContainer;
    }

    @Override
    public void load(URL mediaURI, int offset) {

        // A negative offset means no start position. Otherwise the offset in ms is rounded to the
        // nearest whole second, so 2400 becomes 2 and 999 becomes 1.
        if (offset > -1) {
            final int seekPos = Math.round(offset / 1000f);
            videoPlayerContainer.getVideoPlayer().playUrl(mediaURI.toString(), seekPos);
        } else {
            videoPlayerContainer.getVideoPlayer().playUrl(mediaURI.toString());
        }
    }
}
