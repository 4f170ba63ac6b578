// Stand-in for the player SDK class MediaPlayingEvent (outside code, not served).
package com.calbeto.videoengine.api.shared.event;

public class MediaPlayingEvent extends VideoEngineEvent {
    private int currentTime;
    private int duration;

    public MediaPlayingEvent() {
        super("OnMediaPlaying");
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
