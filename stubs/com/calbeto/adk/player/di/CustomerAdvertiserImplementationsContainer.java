// Stand-in for the player SDK class CustomerAdvertiserImplementationsContainer (outside code, not served).
package com.calbeto.adk.player.di;

import com.calbeto.pdk.ads.api.AdvertiserImplementation;

import java.util.Collection;

/** Holds the advertiser implementations that the customer hands the player, or null. */
public class CustomerAdvertiserImplementationsContainer {
    private final Collection<AdvertiserImplementation> advertiserImplementations;

    public CustomerAdvertiserImplementationsContainer(Collection<AdvertiserImplementation> advertiserImplementations) {
        this.advertiserImplementations = advertiserImplementations;
    }

    public Collection<AdvertiserImplementation> getAdvertiserImplementations() {
        return advertiserImplementations;
    }
}
