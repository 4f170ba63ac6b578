/*
 * Fires impression beacons when the playhead crosses the start of a linear ad. On each tick
 * getDueEvents looks up the block, pod and ad at the current position. If the ad start lies in the
 * half-open span from the previous position to the current one, emitImpressions sends one
 * sendImpression event per impression tracker through the emitter and returns those trackers.
 */
package com.brightcove.ssai.tracking.timed;

import androidx.annotation.NonNull;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.util.Objects;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.ad.AdUnit;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.block.TimelineBlock;
import com.brightcove.ssai.tracking.TrackingItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Trigger that emits all Impression tracking.
 */
public class ImpressionTrigger implements TimedTrigger {

    public final EventEmitter emitter;

    public ImpressionTrigger(@NonNull EventEmitter emitter) {
        this.emitter = emitter;
    }

    public static ImpressionTrigger create(@NonNull EventEmitter emitter) {
        // Unlike the constructor, the factory rejects a null emitter up front.
        Objects.requireNonNull(emitter, "EventEmitter cannot be null");
        return new ImpressionTrigger(emitter);
    }

    @NonNull
    @Override
    public List<TrackingItem> getDueEvents(@NonNull Timeline timeline, long previousPosition, long currentPosition) {
        TimelineBlock block = timeline.getBlockAt(currentPosition);
        if (block != null && block.isAd()) {
            AdPod pod = block.getAdPod().findPodAt(currentPosition);
            if (pod != null) {
                AdUnit item = pod.findAdAt(currentPosition);
                // With an ad starting at 10000, a step from 9500 to 10500 fires, and the next step
                // from 10500 to 11500 does not, so the impression goes out once. A step that stays
                // at 10000 fires nothing, because the end of the range is exclusive.
                if (item != null && TrackingTriggers.isInRange(item.getStartTime(), previousPosition, currentPosition)&& item.isLinear()) {
                    return emitImpressions(item);
                }
            }
        }
        return Collections.emptyList();
    }

    public final List<TrackingItem> emitImpressions(AdUnit<?> adUnit) {
        List<TrackingItem> trackers = adUnit.getEventTrackers(AdUnit.AdEvent.IMPRESSION);

        for (TrackingItem tracker : trackers) {
            // A fresh map for each tracker means each emitted event carries only its own raw
            // impression data.
            Map<String, Object> properties = new HashMap<>();
            properties.put("impression", tracker.getRawTracking());
            emitter.emit("sendImpression", properties);
        }
        return trackers;
    }
}
