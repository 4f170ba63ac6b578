// Stand-in for the SSAI plug-in's marker-settings listener (its missing sibling, served by no registry).
package com.brightcove.ssai.ui;

import androidx.annotation.NonNull;

public interface AdEventSink {
    void setAdMarkers(@NonNull AdMarkerEvent event);

    default void onAdMarkerEvent(@NonNull AdMarkerEvent event) {
        setAdMarkers(event);
    }
}
