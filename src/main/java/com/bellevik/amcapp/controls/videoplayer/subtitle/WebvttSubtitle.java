/*
 * Answers time queries for a list of cues. The constructor flattens every cue's start and end into
 * one sorted array of event times, which the index methods read, while getCues scans the cues
 * themselves.
 */
package com.bellevik.amcapp.controls.videoplayer.subtitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cues of a WebVTT file; the events are the cues' start and end times, in order. */
public class WebvttSubtitle implements Subtitle {
    private final List<WebvttCue> cues;
    private final long[] eventTimes;

    public WebvttSubtitle(List<WebvttCue> cues) {
        this.cues = cues;
        // There are two entries per cue, and duplicates are kept: cues at 1–3 s and 2–4 s give
        // events 1, 2, 3 and 4 s.
        eventTimes = new long[cues.size() * 2];
        for (int i = 0; i < cues.size(); i++) {
            eventTimes[2 * i] = cues.get(i).startTime;
            eventTimes[2 * i + 1] = cues.get(i).endTime;
        }
        Arrays.sort(eventTimes);
    }

    @Override
    public long getStartTime() {
        return eventTimes.length == 0 ? 0 : eventTimes[0];
    }

    @Override
    public long getLastEventTime() {
        return eventTimes.length == 0 ? 0 : eventTimes[eventTimes.length - 1];
    }

    @Override
    public int getEventTimeCount() {
        return eventTimes.length;
    }

    @Override
    public long getEventTime(int index) {
        return eventTimes[index];
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        List<Cue> active = new ArrayList<>();
        for (WebvttCue cue : cues) {
            // Start is inclusive and end exclusive, so at 3 s only the 2–4 s cue is active.
            if (cue.startTime <= timeUs && timeUs < cue.endTime) {
                active.add(cue);
            }
        }
        return active;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        for (int i = 0; i < eventTimes.length; i++) {
            // Returns the first event strictly after timeUs, or -1 once none is left. At 2.5 s it
            // returns index 2 (3 s).
            if (eventTimes[i] > timeUs) {
                return i;
            }
        }
        return -1;
    }
}
