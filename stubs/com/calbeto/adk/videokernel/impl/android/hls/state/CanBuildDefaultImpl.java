// Stand-in for the player SDK class CanBuildDefaultImpl (outside code, not served).
package com.calbeto.adk.videokernel.impl.android.hls.state;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.akamai.media.VideoPlayerContainer;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;

/** Builds the player by putting its view into the player view, then says so. */
public class CanBuildDefaultImpl implements HLSPlaybackbackState.CanBuild {
    private final ViewGroup player;
    private final VideoPlayerContainer videoPlayerContainer;
    private final HasValueChangeHandlers<HLSPlaybackbackState.CanBuild.OnBuild> onBuildHandler = new HasValueChangeHandlersTrait<HLSPlaybackbackState.CanBuild.OnBuild>();

    public CanBuildDefaultImpl(ViewGroup player, VideoPlayerContainer videoPlayerContainer) {
        this.player = player;
        this.videoPlayerContainer = videoPlayerContainer;
    }

    @Override
    public void build() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (videoPlayerContainer.getParent() == null) {
                    player.addView(videoPlayerContainer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                onBuildHandler.fireEvent(new ValueChangeEvent<HLSPlaybackbackState.CanBuild.OnBuild>(new HLSPlaybackbackState.CanBuild.OnBuild()));
            }
        });
    }

    @Override
    public HasValueChangeHandlers<HLSPlaybackbackState.CanBuild.OnBuild> getOnBuildHandler() {
        return onBuildHandler;
    }
}
