/*
 * Declares a component bound to one Timeline that accepts lists of tracking items to record.
 */
package com.brightcove.ssai.tracking;

import androidx.annotation.NonNull;

import com.brightcove.ssai.timeline.Timeline;

import java.util.List;

public interface TimelineTracker {
    @NonNull
    Timeline getTimeline();

    void trackEvents(@NonNull List<TrackingItem> events);
}
