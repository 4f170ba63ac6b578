// Stand-in for the player SDK class HasAdMediaPlayerControlsProvider (outside code, not served).
package com.calbeto.adk.player.di;

import com.calbeto.pdk.ads.api.HasAdMediaPlayerControl;
import com.calbeto.pdk.ads.api.HasAdMediaPlayerControls;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.ArrayList;
import java.util.List;

public class HasAdMediaPlayerControlsProvider implements Provider<HasAdMediaPlayerControls> {
    private final AdvertiserImplementationsContainer container;

    @Inject
    public HasAdMediaPlayerControlsProvider(AdvertiserImplementationsContainer container) {
        this.container = container;
    }

    @Override
    public HasAdMediaPlayerControls get() {
        final List<HasAdMediaPlayerControl> list = new ArrayList<HasAdMediaPlayerControl>(container.getAdvertiserImplementations());
        return new HasAdMediaPlayerControls() {
            @Override
            public List<HasAdMediaPlayerControl> getMediaPlayerControls() {
                return list;
            }
        };
    }
}
