// Stand-in for the player SDK class PlaybackErrorEvent (outside code, not served).
package com.calbeto.videoengine.api.shared.event;

public class PlaybackErrorEvent extends VideoEngineEvent {
    private int errorId;
    private String details;

    public PlaybackErrorEvent() {
        super("PlaybackErrorEvent");
    }

    public int getErrorId() {
        return errorId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
