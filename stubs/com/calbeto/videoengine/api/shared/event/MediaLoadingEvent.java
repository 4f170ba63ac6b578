// Stand-in for the player SDK class MediaLoadingEvent (outside code, not served).
package com.calbeto.videoengine.api.shared.event;

public class MediaLoadingEvent extends VideoEngineEvent {
    private int percentLoaded;

    public MediaLoadingEvent() {
        super("OnMediaLoading");
    }

    public int getPercentLoaded() {
        return percentLoaded;
    }

    public void setPercentLoaded(int percentLoaded) {
        this.percentLoaded = percentLoaded;
    }
}
