// Stand-in for the Brightcove player SDK (served by no registry): the sources of a video that share a
// delivery type.
package com.brightcove.player.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class SourceCollection {
    private final Set<Source> sources = new LinkedHashSet<>();
    private final DeliveryType deliveryType;

    public SourceCollection(Set<Source> sources, DeliveryType deliveryType) {
        this.sources.addAll(sources);
        this.deliveryType = deliveryType;
    }

    public Set<Source> getSources() {
        return sources;
    }

    public DeliveryType getDeliveryType() {
        return deliveryType;
    }
}
