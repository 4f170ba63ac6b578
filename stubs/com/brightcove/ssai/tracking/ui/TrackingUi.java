// Stand-in for the SSAI plug-in's tracking component (its missing sibling, served by no registry): it holds the
// tracking controller of the current video for the plug-in.
package com.brightcove.ssai.tracking.ui;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.EventEmitter;

public class TrackingUi<T> extends AbstractComponent {
    private final T trackingController;

    public TrackingUi(EventEmitter emitter, T trackingController) {
        super(emitter, TrackingUi.class);
        this.trackingController = trackingController;
    }

    public static <T> TrackingUi<T> create(EventEmitter emitter, T trackingController) {
        return new TrackingUi<>(emitter, trackingController);
    }

    public T getTrackingController() {
        return trackingController;
    }
}
