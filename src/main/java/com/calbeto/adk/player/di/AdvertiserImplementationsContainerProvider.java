/*
 * Assembles the advertiser implementation list behind the AdvertiserImplementationsContainer
 * binding in AdvertiserImplementationModule. It builds the server-side implementation from the
 * injected playback control, playing timer and status handler, then appends whatever the customer
 * container holds. Because that binding is singleton-scoped, get runs once per injector.
 */
package com.calbeto.adk.player.di;

import com.calbeto.adk.plugins.ads.ssa.ServerSideAdvertiserImplementation;
import com.calbeto.pdk.ads.api.AdvertiserImplementation;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;
import com.calbeto.pdk.player.api.MediaPlayingTimer;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

/**
 * A provider that builds an {@link AdvertiserImplementationsContainer} and returns it.
 * The default SSA implementation is always added, followed by any customer implementations.
 */
public class AdvertiserImplementationsContainerProvider implements Provider<AdvertiserImplementationsContainer> {

    /**
     * Source of the customer's implementations; its list may be null, which get handles.
     */
    private final CustomerAdvertiserImplementationsContainer customerAdvertiserImplementationsContainer;
    private final MediaPlayingTimer mediaPlayingTimer;
    private final HasMediaPlayerControl playbackMediaPlayerControl;
    private final HasPlaybackStatusHandler hasPlaybackStatusHandler;

    @Inject
    public AdvertiserImplementationsContainerProvider(CustomerAdvertiserImplementationsContainer customerAdvertiserImplementationsContainer,
                                                      MediaPlayingTimer mediaPlayingTimer,
                                                      @Named("playbackMediaPlayerControl") HasMediaPlayerControl playbackMediaPlayerControl,
                                                      HasPlaybackStatusHandler hasPlaybackStatusHandler) {
        this.customerAdvertiserImplementationsContainer = customerAdvertiserImplementationsContainer;
        this.mediaPlayingTimer = mediaPlayingTimer;
        this.playbackMediaPlayerControl = playbackMediaPlayerControl;
        this.hasPlaybackStatusHandler = hasPlaybackStatusHandler;
    }

    @Override
    public AdvertiserImplementationsContainer get() {
        // A new list is built on each call, so containers returned by separate calls never share a
        // list.
        List<AdvertiserImplementation> advertiserImplementations = new ArrayList<AdvertiserImplementation>();

        //always add the SSA implementation
        advertiserImplementations.add(new ServerSideAdvertiserImplementation(playbackMediaPlayerControl,
                mediaPlayingTimer, hasPlaybackStatusHandler));

        // A null customer list leaves only the server-side entry instead of failing in addAll.
        if (customerAdvertiserImplementationsContainer.getAdvertiserImplementations() != null) {
            advertiserImplementations.addAll(customerAdvertiserImplementationsContainer.getAdvertiserImplementations());
        }
        return new AdvertiserImplementationsContainer(advertiserImplementations);
    }
}
