// Stand-in for the player SDK class VideoImplementationModule (outside code, not served).
package com.calbeto.adk.player.di;

import com.calbeto.adk.player.controls.VideoImplementationWithControls;
import com.calbeto.adk.videokernel.api.CanShowVideo;
import com.calbeto.adk.videokernel.api.VideoImplementation;
import com.calbeto.adk.videokernel.impl.core.VideoImplementationTimer;
import com.calbeto.pdk.controls.api.HasControls;
import com.calbeto.pdk.playback.api.CanLoadMedia;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

/** Binds the video implementation (the customer's, or the native one) and what it offers. */
public class VideoImplementationModule extends AbstractModule {
    private final VideoImplementationContainer videoImplementationContainer;

    public VideoImplementationModule(VideoImplementationContainer videoImplementationContainer) {
        this.videoImplementationContainer = videoImplementationContainer;
    }

    @Override
    protected void configure() {
        bind(VideoImplementationContainer.class).toInstance(videoImplementationContainer);
        bind(VideoImplementationWithControls.class).toProvider(VideoImplementationWithControlsProvider.class).in(Singleton.class);
        bind(HasPlaybackStatusHandler.class).toProvider(HasPlaybackStatusHandlerProvider.class).in(Singleton.class);
        bind(VideoImplementationTimer.class).in(Singleton.class);
        bind(CanAttachVideoImplementation.class).in(Singleton.class);
    }

    @Provides
    @Singleton
    VideoImplementation provideVideoImplementation(VideoImplementationWithControls videoImplementationWithControls) {
        return videoImplementationWithControls.asVideoImplementation();
    }

    @Provides
    @Singleton
    HasControls provideHasControls(VideoImplementationWithControls videoImplementationWithControls) {
        return videoImplementationWithControls.asHasControls();
    }

    @Provides
    @Singleton
    @Named("videoKernelMediaPlayerControl")
    HasMediaPlayerControl provideVideoKernelMediaPlayerControl(VideoImplementation videoImplementation) {
        return videoImplementation;
    }

    @Provides
    @Singleton
    CanLoadMedia provideCanLoadMedia(VideoImplementation videoImplementation) {
        return videoImplementation;
    }

    @Provides
    @Singleton
    CanShowVideo provideCanShowVideo(VideoImplementation videoImplementation) {
        return videoImplementation.asCanShowVideo();
    }
}
