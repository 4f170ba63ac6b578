// Stand-in for the player SDK class AdvertiserImplementationsContainer (outside code, not served).
package com.calbeto.adk.player.di;

import com.calbeto.pdk.ads.api.AdvertiserImplementation;

import java.util.List;

/** Every advertiser implementation the player uses: the built-in SSA one, then the customer's. */
public class AdvertiserImplementationsContainer {
    private final List<AdvertiserImplementation> advertiserImplementations;

    public AdvertiserImplementationsContainer(List<AdvertiserImplementation> advertiserImplementations) {
        this.advertiserImplementations = advertiserImplementations;
    }

    public List<AdvertiserImplementation> getAdvertiserImplementations() {
        return advertiserImplementations;
    }
}
