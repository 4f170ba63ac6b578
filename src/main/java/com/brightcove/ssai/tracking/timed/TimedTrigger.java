package com.brightcove.ssai.tracking.timed;

import androidx.annotation.NonNull;

import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.tracking.TrackingItem;

import java.util.List;

/**
 * Tracking triggers monitor the timeline playhead for specific events and emit according tracking events to send to
 * an endpoint.
 */
public interface TimedTrigger {

    /**
     * Gets a list of TrackingItem that are within the range between the previous and current playhead position.
     *
     * @param timeline        The timeline.
     * @param previousPosition The position at the previous playhead progress.
     * @param currentPosition The current playhead position.
     * @return The list of tracking events within range.
     */
    @NonNull
    List<TrackingItem> getDueEvents(@NonNull Timeline timeline, long previousPosition, long currentPosition);
}
