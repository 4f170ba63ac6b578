// Stand-in for the player SDK class HasAdvertiserImplementationsProvider (outside code, not served).
package com.calbeto.adk.player.di;

import com.calbeto.pdk.ads.api.AdvertiserImplementationShared;
import com.calbeto.pdk.ads.api.HasAdvertiserImplementations;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.ArrayList;
import java.util.List;

public class HasAdvertiserImplementationsProvider implements Provider<HasAdvertiserImplementations> {
    private final AdvertiserImplementationsContainer container;

    @Inject
    public HasAdvertiserImplementationsProvider(AdvertiserImplementationsContainer container) {
        this.container = container;
    }

    @Override
    public HasAdvertiserImplementations get() {
        final List<AdvertiserImplementationShared> list = new ArrayList<AdvertiserImplementationShared>(container.getAdvertiserImplementations());
        return new HasAdvertiserImplementations() {
            @Override
            public List<AdvertiserImplementationShared> getAdvertiserImplementations() {
                return list;
            }
        };
    }
}
