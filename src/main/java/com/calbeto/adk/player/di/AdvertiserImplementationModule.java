/*
 * Guice module that binds the customer's advertiser container exactly as it was given, and has
 * providers build the combined advertiser container, the HasAdvertiserImplementations and the ad
 * media player controls. It also maps the ad controller, its async runner and ad playback control
 * to their implementations. Every binding except the customer instance is singleton-scoped, so
 * each is built at most once per injector.
 */
package com.calbeto.adk.player.di;

import com.google.inject.AbstractModule;
import com.calbeto.pdk.ads.api.HasAdMediaPlayerControls;
import com.calbeto.pdk.ads.api.HasAdvertiserImplementations;
import com.calbeto.pdk.state.impl.android.ads.AsyncRunnerAndroidImpl;
import com.calbeto.pdk.state.impl.android.ads.ControlAdPlaybackAndroidImpl;
import com.calbeto.pdk.state.impl.shared.ads.AdController;
import com.calbeto.pdk.state.impl.shared.ads.AdPlaybackControl;
import com.calbeto.pdk.state.impl.shared.ads.impl.AdControllerImpl;

import javax.inject.Singleton;

/**
 * Binds a {@link com.calbeto.pdk.ads.api.HasAdvertiserImplementations} and the ad components
 * that rely on {@link com.calbeto.pdk.ads.api.AdvertiserImplementation}'s and ad media player controls
 */
public class AdvertiserImplementationModule extends AbstractModule {
    /**
     * Supplied by the caller; bound so that providers such as
     * AdvertiserImplementationsContainerProvider can inject it.
     */
    private final CustomerAdvertiserImplementationsContainer customerAdvertiserImplementationsContainer;

    public AdvertiserImplementationModule(CustomerAdvertiserImplementationsContainer customerAdvertiserImplementationsContainer) {
        this.customerAdvertiserImplementationsContainer = customerAdvertiserImplementationsContainer;
    }

    @Override
    protected void configure() {
        // toInstance binds the very object passed to the constructor, so no copy is made by Guice.
        bind(CustomerAdvertiserImplementationsContainer.class).toInstance(customerAdvertiserImplementationsContainer);
        // Singleton scope means the provider's get runs once per injector, and the assembled list
        // of implementations is shared by everyone who injects the container.
        bind(AdvertiserImplementationsContainer.class).toProvider(AdvertiserImplementationsContainerProvider.class).in(Singleton.class);
        bind(HasAdvertiserImplementations.class).toProvider(HasAdvertiserImplementationsProvider.class).in(Singleton.class);
        bind(HasAdMediaPlayerControls.class).toProvider(HasAdMediaPlayerControlsProvider.class).in(Singleton.class);

        bind(AdController.class).to(AdControllerImpl.class).in(Singleton.class);
        // The async runner needed by AdControllerImpl is supplied by the Android implementation.
        bind(AdControllerImpl.AsyncRunner.class).to(AsyncRunnerAndroidImpl.class).in(Singleton.class);
        bind(AdPlaybackControl.class).to(ControlAdPlaybackAndroidImpl.class).in(Singleton.class);
    }
}
