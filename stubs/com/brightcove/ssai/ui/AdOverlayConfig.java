// Stand-in for the SSAI plug-in's fixed ad-overlay settings (its missing sibling, served by no registry): the same
// settings as AdMarkerEvent.
package com.brightcove.ssai.ui;

public class AdOverlayConfig extends AdMarkerEvent {
    protected AdOverlayConfig(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdMarkerEvent.Builder {
    }
}
