// Stand-in for the player SDK class HlsVideoContainerBuilder (outside code, not served).
package com.calbeto.adk.videokernel.impl.android.hls;

import android.content.Context;
import android.view.ViewGroup;

import com.akamai.media.VideoPlayerContainer;
import com.calbeto.adk.playback.normalizer.impl.core.PauseableDefaultImpl;
import com.calbeto.adk.videokernel.api.configuration.HLSConfiguration;

/** Builds the HLS player's view and says how to pause it. */
class HlsVideoContainerBuilder {
    private final Context context;
    private final HLSConfiguration hlsConfiguration;
    private VideoPlayerContainer videoPlayerContainer;

    HlsVideoContainerBuilder(ViewGroup player, Context context, HLSConfiguration hlsConfiguration) {
        this.context = context;
        this.hlsConfiguration = hlsConfiguration;
    }

    VideoPlayerContainer build() {
        videoPlayerContainer = new VideoPlayerContainer(context);
        videoPlayerContainer.getVideoPlayer().setLogEnabled(hlsConfiguration.isLogEnabled());
        return videoPlayerContainer;
    }

    PauseableDefaultImpl.CanPause getCanPause() {
        return new PauseableDefaultImpl.CanPause() {
            @Override
            public void pause() {
                videoPlayerContainer.getVideoPlayer().pause();
            }
        };
    }
}
