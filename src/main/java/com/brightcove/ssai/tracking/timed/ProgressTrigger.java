/*
 * Fires progress beacons for a linear ad whose progress offsets fall within the latest playhead
 * step. getDueEvents finds the ad at the current position. It turns each progress item's offset
 * into an absolute time by adding the ad start, and keeps the items whose time lies in the range
 * from previousPosition up to, but not including, currentPosition. emitEvents then sends all kept
 * items as one beacon and returns them.
 */
package com.brightcove.ssai.tracking.timed;

import androidx.annotation.NonNull;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.ssai.ad.AdUnit;
import com.brightcove.ssai.ad.TrackingEventType;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.block.TimelineBlock;
import com.brightcove.ssai.tracking.TrackingItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Trigger that emits Progress tracking events when the playhead reports a time that falls between that the
 * previous and current position.
 */
public class ProgressTrigger implements TimedTrigger {

    public final EventEmitter emitter;

    public ProgressTrigger(@NonNull EventEmitter emitter) {
        this.emitter = emitter;
    }

    /**
     * Creates an instance of this trigger.
     *
     * @param emitter An EventEmitter used to emit beacon event.
     * @return The trigger.
     */
    public static ProgressTrigger create(@NonNull EventEmitter emitter) {
        return new ProgressTrigger(emitter);
    }

    @NonNull
    @Override
    public List<TrackingItem> getDueEvents(@NonNull Timeline timeline, long previousPosition, long currentPosition) {
        TimelineBlock block = timeline.getBlockAt(currentPosition);
        if (block != null && block.isAd()) {
            AdUnit ad = block.getAdPod().findAdAt(currentPosition);
            if (ad != null && ad.isLinear()) {
                // The list stays null until the first match, so ticks with no due progress items
                // allocate nothing.
                List<TrackingItem> events = null;
                long adStart = ad.getStartTime();
                for (TrackingItem item : (List<TrackingItem>) ad.getTrackingItems(TrackingEventType.PROGRESS, AdUnit.TrackingType.LINEAR)) {
                    // An ad starting at 30000 with an item offset of 5000 gives 35000. That time
                    // is due for a step from 34000 to 36000, but not for a step from 35500 to
                    // 36000.
                    long eventTime = adStart + item.getOffset();
                    if (TrackingTriggers.isInRange(eventTime, previousPosition, currentPosition)) {
                        if (events == null) {
                            events = new ArrayList<>();
                        }
                        events.add(item);
                    }
                }
                // Returning early avoids sending a beacon with no items.
                if (events == null) {
                    return Collections.emptyList();
                }
                return emitEvents(events, ad);
            }
        }
        return Collections.emptyList();
    }

    public final List<TrackingItem> emitEvents(List<TrackingItem> events, AdUnit<?> ad) {
        TrackingTriggers.sendBeacon(emitter, events, ad, TrackingEventType.PROGRESS);
        return events;
    }
}
