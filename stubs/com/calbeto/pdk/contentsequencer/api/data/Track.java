// Stand-in for the player SDK class Track (outside code, not served).
package com.calbeto.pdk.contentsequencer.api.data;

import java.util.ArrayList;
import java.util.List;

/** Contents played one after another. */
public class Track {
    private final List<Content> contents = new ArrayList<Content>();

    public Track() {
    }

    public Track(Track track) {
        for (Content content : track.getContents()) {
            contents.add(new Content(content));
        }
    }

    public void addContent(Content content) {
        contents.add(content);
    }

    public void addContent(List<Content> content) {
        contents.addAll(content);
    }

    public Content[] getContents() {
        return contents.toArray(new Content[0]);
    }
}
