// Stand-in for the player SDK class Sequence (outside code, not served).
package com.calbeto.pdk.contentsequencer.api.data;

import java.util.ArrayList;
import java.util.List;

/** The tracks of a release, played side by side. */
public class Sequence {
    private final List<Track> tracks = new ArrayList<Track>();

    public Sequence() {
    }

    public Sequence(Sequence sequence) {
        for (Track track : sequence.getTracks()) {
            tracks.add(new Track(track));
        }
    }

    public void addTrack(Track track) {
        tracks.add(track);
    }

    public Track[] getTracks() {
        return tracks.toArray(new Track[0]);
    }
}
