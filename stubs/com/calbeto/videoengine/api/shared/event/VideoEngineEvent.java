// Stand-in for the player SDK class VideoEngineEvent (outside code, not served).
package com.calbeto.videoengine.api.shared.event;

import com.calbeto.communication.event.Event;

/** An event of the video engine, named by its type. */
public class VideoEngineEvent implements Event {
    private final String type;

    public VideoEngineEvent(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }
}
