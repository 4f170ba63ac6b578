/*
 * Assembles the Guice bindings for the player presenter graph from a player view and two
 * implementation containers that the caller supplies. The constructor only stores those values.
 * configure installs helper modules built from the containers and exposes the view under the name
 * "playerView". It then binds the player, state, chapter, ad, release and service interfaces to
 * their implementations, most of them as singletons. Several keys are linked to one scoped
 * concrete class, so the video engine, the control proxy and the monitors are each shared by every
 * key that names them.
 */
package com.calbeto.adk.player.di;

import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;
import com.calbeto.adk.player.impl.VideoEngineAndroidImpl;
import com.calbeto.adk.player.thread.api.HasPlayerThread;
import com.calbeto.pdk.chapters.api.AdMonitor;
import com.calbeto.pdk.chapters.api.ChapterContentBuilder;
import com.calbeto.pdk.chapters.api.ContentMonitor;
import com.calbeto.pdk.chapters.impl.core.AdMonitorImpl;
import com.calbeto.pdk.chapters.impl.core.ChapterContentBuilderDefaultImpl;
import com.calbeto.pdk.chapters.impl.core.ChapterMonitorDefaultImpl;
import com.calbeto.pdk.contentsequencer.api.ContentSequencer;
import com.calbeto.pdk.contentsequencer.impl.core.ContentSequencerDefaultImpl;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.impl.HasPlayerExceptionListenerTrait;
import com.calbeto.pdk.log.view.api.shared.LogView;
import com.calbeto.pdk.log.view.impl.android.LogViewDefaultImpl;
import com.calbeto.pdk.playback.api.metrics.HasPlaybackMetrics;
import com.calbeto.pdk.player.api.MediaPlayingTimer;
import com.calbeto.pdk.player.api.shared.PlaybackManager;
import com.calbeto.pdk.player.api.shared.PlayerPresenter;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;
import com.calbeto.pdk.player.impl.android.MediaPlayingTimerAndroidImpl;
import com.calbeto.pdk.player.impl.shared.PlaybackManagerDefaultImpl;
import com.calbeto.pdk.player.impl.shared.PlayerPresenterDefaultImpl;
import com.calbeto.pdk.release.api.ReleaseWarmer;
import com.calbeto.pdk.release.impl.shared.ReleaseWarmerDefaultImpl;
import com.calbeto.pdk.state.api.CanShowPlayer;
import com.calbeto.pdk.state.api.HasPlaylistInfo;
import com.calbeto.pdk.state.api.MediaPlayerControlProxy;
import com.calbeto.pdk.state.api.OverlayHider;
import com.calbeto.pdk.state.api.PlaybackPlayer;
import com.calbeto.pdk.state.api.PlayerState;
import com.calbeto.pdk.state.api.ReleaseState;
import com.calbeto.pdk.state.impl.android.ChapteredMediaPlayerControl;
import com.calbeto.pdk.state.impl.android.MediaPlayerControlProxyAndroidImpl;
import com.calbeto.pdk.state.impl.android.PlayerStateAndroidImpl;
import com.calbeto.pdk.state.impl.android.StandbyMediaPlayerControl;
import com.calbeto.pdk.state.impl.shared.HasPlaylistInfoDefaultImpl;
import com.calbeto.pdk.state.impl.shared.OverlayHiderDefaultImpl;
import com.calbeto.pdk.state.impl.shared.ReleaseStateDefaultImpl;
import com.calbeto.pdk.state.impl.shared.player.PlaybackPlayerImpl;
import com.calbeto.pdk.state.impl.shared.player.content.ContentManager;
import com.calbeto.playback.api.ControlPlayback;
import com.calbeto.playback.impl.core.ControlPlaybackDefaultImpl;
import com.calbeto.service.json.api.JSONService;
import com.calbeto.service.json.impl.JSONServiceAsyncImpl;
import com.calbeto.videoengine.api.shared.VideoEngineShared;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Guice module for DI
 *
 */
public class PlayerPresenterModule extends AbstractModule {
    /**
     * Handed to the injector as the named instance "playerView", so every consumer of that key
     * receives this same view object.
     */
    private final ViewGroup playerView;
    /**
     * Only read in configure, to build VideoImplementationModule.
     */
    private final VideoImplementationContainer videoImplementationContainer;
    /**
     * Only read in configure, to build AdvertiserImplementationModule.
     */
    private final CustomerAdvertiserImplementationsContainer customerAdvertiserImplementationsContainer;

    /**
     * Stores the values without checks; nothing reads them until Guice calls configure.
     */
    public PlayerPresenterModule(ViewGroup playerView,
                                 VideoImplementationContainer videoImplementationContainer,
                                 CustomerAdvertiserImplementationsContainer customerAdvertiserImplementationsContainer) {
        this.playerView = playerView;
        this.videoImplementationContainer = videoImplementationContainer;
        this.customerAdvertiserImplementationsContainer = customerAdvertiserImplementationsContainer;
    }

    /**
     * Guice calls this while creating the injector. Statement order here does not decide
     * resolution, but each key may be bound only once across this module and the installed ones,
     * or injector creation fails.
     */
    @Override
    protected void configure() {
        install(new WarmingOverlayModule());
        install(new VideoImplementationModule(videoImplementationContainer));
        install(new AdvertiserImplementationModule(customerAdvertiserImplementationsContainer));
        install(new CustomerEventBusModule());
        // One HasPlayerThread for the whole injector; SMILServiceProvider submits SMIL callbacks
        // through it, so all SMIL results run on that thread.
        bind(HasPlayerThread.class).toProvider(HasPlayerThreadProvider.class).in(Singleton.class);
        bind(ViewGroup.class).annotatedWith(Names.named("playerView")).toInstance(playerView);
        bind(ViewFlipper.class).annotatedWith(Names.named("playerViewFlipper")).toProvider(PlayerViewFlipperProvider.class).in(Singleton.class);
        // Scoping the concrete class makes it the shared target of the linked keys below, so
        // VideoEngineShared and "playbackMediaPlayerControl" resolve to one engine instance.
        // Without this line, each linked singleton key would cache its own separate instance.
        bind(VideoEngineAndroidImpl.class).in(Singleton.class);
        bind(VideoEngineShared.class).to(VideoEngineAndroidImpl.class).in(Singleton.class);
        // ChapteredMediaPlayerControl and the proxy are scoped on their own classes for the same
        // reason, so the named controls, MediaPlayerControlProxy and the metrics key share those
        // instances.
        bind(ChapteredMediaPlayerControl.class).in(Singleton.class);
        bind(MediaPlayerControlProxyAndroidImpl.class).in(Singleton.class);
        // Four named HasMediaPlayerControl keys select different controls, and an injection point
        // must use the exact name. For example, "playerStateMediaPlayerControl" resolves to the
        // proxy singleton.
        bind(HasMediaPlayerControl.class).annotatedWith(Names.named("playbackMediaPlayerControl")).to(VideoEngineAndroidImpl.class).in(Singleton.class);
        bind(HasMediaPlayerControl.class).annotatedWith(Names.named("standbyMediaPlayerControl")).to(StandbyMediaPlayerControl.class).in(Singleton.class);
        bind(HasMediaPlayerControl.class).annotatedWith(Names.named("playerStateMediaPlayerControl")).to(MediaPlayerControlProxyAndroidImpl.class).in(Singleton.class);
        bind(HasMediaPlayerControl.class).annotatedWith(Names.named("chapteredMediaPlayerControl")).to(ChapteredMediaPlayerControl.class).in(Singleton.class);
        bind(MediaPlayerControlProxy.class).to(MediaPlayerControlProxyAndroidImpl.class).in(Singleton.class);
        // The proxy singleton also answers the "playerStatePlaybackMetrics" key, so one object
        // serves control calls, proxy calls and these metrics.
        bind(HasPlaybackMetrics.class).annotatedWith(Names.named("playerStatePlaybackMetrics")).to(MediaPlayerControlProxyAndroidImpl.class).in(Singleton.class);
        // Metrics read live from whatever control VideoKernelPlaybackMetricsProvider receives as
        // "videoKernelMediaPlayerControl". The singleton scope means the provider's get runs once
        // per injector.
        bind(HasPlaybackMetrics.class).annotatedWith(Names.named("videoKernelPlaybackMetrics")).toProvider(VideoKernelPlaybackMetricsProvider.class).in(Singleton.class);
        // PlayerState links to this scoped class, so direct injections of PlayerStateAndroidImpl
        // and of PlayerState get the same object.
        bind(PlayerStateAndroidImpl.class).in(Singleton.class);
        bind(PlayerState.class).to(PlayerStateAndroidImpl.class).in(Singleton.class);
        bind(ChapterContentBuilder.class).to(ChapterContentBuilderDefaultImpl.class).in(Singleton.class);
        bind(HasPlayerExceptionListener.class).to(HasPlayerExceptionListenerTrait.class).in(Singleton.class);
        bind(PlayerPresenter.class).to(PlayerPresenterDefaultImpl.class).in(Singleton.class);
        bind(PlaybackManager.class).to(PlaybackManagerDefaultImpl.class).in(Singleton.class);
        bind(PlaybackPlayer.class).to(PlaybackPlayerImpl.class).in(Singleton.class);
        // JSONService has no scope of its own but links to this singleton, so every injection
        // still gets the one instance.
        bind(JSONServiceAsyncImpl.class).in(Singleton.class);
        bind(JSONService.class).to(JSONServiceAsyncImpl.class);
        install(new SMILServiceModule());
        // Unscoped here, so each injection of LogView asks Guice for a LogViewDefaultImpl again,
        // unless that class declares its own scope.
        bind(LogView.class).to(LogViewDefaultImpl.class);
        bind(ReleaseState.class).to(ReleaseStateDefaultImpl.class).in(Singleton.class);
        bind(OverlayHider.class).to(OverlayHiderDefaultImpl.class).in(Singleton.class);
        bind(ControlPlayback.class).to(ControlPlaybackDefaultImpl.class).in(Singleton.class);
        bind(ReleaseWarmer.class).to(ReleaseWarmerDefaultImpl.class).in(Singleton.class);
        bind(ContentSequencer.class).to(ContentSequencerDefaultImpl.class).in(Singleton.class);
        bind(MediaPlayingTimerAndroidImpl.class).in(Singleton.class);
        bind(MediaPlayingTimer.class).toProvider(MediaPlayingTimerProvider.class).in(Singleton.class);
        // The monitor classes are scoped directly, so ContentMonitor and AdMonitor resolve to the
        // same objects as direct injections of ChapterMonitorDefaultImpl and AdMonitorImpl.
        bind(ChapterMonitorDefaultImpl.class).in(Singleton.class);
        bind(AdMonitorImpl.class).in(Singleton.class);
        bind(ContentMonitor.class).to(ChapterMonitorDefaultImpl.class).in(Singleton.class);
        bind(AdMonitor.class).to(AdMonitorImpl.class).in(Singleton.class);
        bind(ContentManager.class).in(Singleton.class);
        // CanShowPlayer goes to the nested class below, which changes no layout or visibility.
        bind(CanShowPlayer.class).to(CanShowPlayerNoop.class).in(Singleton.class);
        bind(HasPlaylistInfo.class).to(HasPlaylistInfoDefaultImpl.class).in(Singleton.class);
    }

    /**
     * Satisfies CanShowPlayer by recording an alpha string on the player view's tag: "1.0" on show
     * and "0.0" on hide, both under one key. The later call overwrites the earlier one, so code
     * reading that tag sees only the last state.
     */
    private static class CanShowPlayerNoop implements CanShowPlayer {
        private final ViewGroup playerView;

        @Inject
        private CanShowPlayerNoop(@Named("playerView") ViewGroup playerView) {
            this.playerView = playerView;
        }

        @Override
        public void show() {
            playerView.setTag("ALPHA".hashCode(), "1.0");
        }

        @Override
        public void hide() {
            playerView.setTag("ALPHA".hashCode(), "0.0");
        }
    }
}
