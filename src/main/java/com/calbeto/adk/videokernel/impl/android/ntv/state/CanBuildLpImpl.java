/*
 * Adapts a player ViewGroup to the build step of the HLS playback state: build hands the group and
 * its context to the native video implementation's attachView. A handler collection for OnBuild
 * events is kept per instance and returned to callers that register listeners.
 */
package com.calbeto.adk.videokernel.impl.android.ntv.state;

import android.content.Context;
import android.view.ViewGroup;

import com.calbeto.adk.videokernel.impl.android.hls.state.HLSPlaybackbackState;
import com.calbeto.adk.videokernel.impl.android.ntv.NativeVideoImplementation;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;

public class CanBuildLpImpl implements HLSPlaybackbackState.CanBuild{

    private final HasValueChangeHandlers<HLSPlaybackbackState.CanBuild.OnBuild> onBuildHasValueChangeHandlers = new HasValueChangeHandlersTrait<HLSPlaybackbackState.CanBuild.OnBuild>();

    private NativeVideoImplementation videoImplementation;
    private Context context;
    private ViewGroup player;

    public CanBuildLpImpl(NativeVideoImplementation videoImplementation, ViewGroup player) {
        this.videoImplementation = videoImplementation;
        this.player = player;
        // Reading the context here requires a non-null player, and the same context is reused on
        // every build.
        this.context = player.getContext();
    }

    @Override
    public void build() {
        videoImplementation.attachView(player, context);
    }

    @Override
    public HasValueChangeHandlers<OnBuild> getOnBuildHandler() {
        return onBuildHasValueChangeHandlers;
    }
}
