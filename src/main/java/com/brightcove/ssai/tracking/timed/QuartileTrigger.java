package com.brightcove.ssai.tracking.timed;

import androidx.annotation.NonNull;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.util.Objects;
import com.brightcove.ssai.ad.AdUnit;
import com.brightcove.ssai.ad.TrackingEventType;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.block.TimelineBlock;
import com.brightcove.ssai.tracking.TrackingItem;

import java.util.Collections;
import java.util.List;

/**
 * Trigger that emits Quartile events for all quartiles.
 * Possible types are CREATIVE_VIEW, START, FIRST_QUARTILE, MIDPOINT and THIRD_QUARTILE.
 */
public class QuartileTrigger implements TimedTrigger {

    public final EventEmitter emitter;
    public final TrackingEventType eventType;

    /**
     * Share of the ad duration at which the event is due. The factories use 0.0, 0.25, 0.5 or
     * 0.75.
     */
    public final double fraction;

    public QuartileTrigger(EventEmitter emitter, TrackingEventType eventType, double fraction) {
        this.emitter = emitter;
        this.eventType = eventType;
        this.fraction = fraction;
    }

    /**
     * Creates an instance of this trigger that fires CREATIVE_VIEW events.
     *
     * @param emitter An EventEmitter used to emit beacon event.
     * @return The trigger.
     */
    public static QuartileTrigger createCreativeView(@NonNull EventEmitter emitter) {
        Objects.requireNonNull(emitter, "EventEmitter cannot be null");
        // Due at the same point as START, the first instant of the ad.
        return new QuartileTrigger(emitter, TrackingEventType.CREATIVE_VIEW, 0.0);
    }

    /**
     * Creates an instance of this trigger that fires FIRST_QUARTILE events.
     *
     * @param emitter An EventEmitter used to emit beacon event.
     * @return The trigger.
     */
    public static QuartileTrigger createFirstQuartile(@NonNull EventEmitter emitter) {
        Objects.requireNonNull(emitter, "EventEmitter cannot be null");
        return new QuartileTrigger(emitter, TrackingEventType.FIRST_QUARTILE, 0.25);
    }

    /**
     * Creates an instance of this trigger that fires MIDPOINT events.
     *
     * @param emitter An EventEmitter used to emit beacon event.
     * @return The trigger.
     */
    public static QuartileTrigger createMidpoint(@NonNull EventEmitter emitter) {
        Objects.requireNonNull(emitter, "EventEmitter cannot be null");
        return new QuartileTrigger(emitter, TrackingEventType.MIDPOINT, 0.5);
    }

    /**
     * Creates an instance of this trigger that fires START events.
     *
     * @param emitter An EventEmitter used to emit beacon event.
     * @return The trigger.
     */
    public static QuartileTrigger createStart(@NonNull EventEmitter emitter) {
        Objects.requireNonNull(emitter, "EventEmitter cannot be null");
        return new QuartileTrigger(emitter, TrackingEventType.START, 0.0);
    }

    /**
     * Creates an instance of this trigger that fires THIRD_QUARTILE events.
     *
     * @param emitter An EventEmitter used to emit beacon event.
     * @return The trigger.
     */
    public static QuartileTrigger createThirdQuartile(@NonNull EventEmitter emitter) {
        Objects.requireNonNull(emitter, "EventEmitter cannot be null");
        return new QuartileTrigger(emitter, TrackingEventType.THIRD_QUARTILE, 0.75);
    }

    @NonNull
    @Override
    public List<TrackingItem> getDueEvents(@NonNull Timeline timeline, long previousPosition, long currentPosition) {
        // Looks up the ad at the current position, so an event is due only while the playhead is
        // inside a linear ad.
        TimelineBlock block = timeline.getBlockAt(currentPosition);
        if (block != null && block.isAd()) {
            AdUnit ad = block.getAdPod().findAdAt(currentPosition);
            if (ad != null && ad.isLinear()) {
                long adStart = ad.getStartTime();
                // Example: a duration of 30000 with fraction 0.25 gives 7500, measured from the ad
                // start.
                long eventTime = Math.round(ad.getDuration() * fraction);
                // these values are relative to the item
                long start = previousPosition - adStart, end = currentPosition - adStart;
                // Example: an ad starting at 10000 with previous 17000 and current 18000 gives
                // start 7000 and end 8000, so a first quartile at 7500 fires. A point at 0 fires
                // only when the previous position was at or before the ad start.
                if (TrackingTriggers.isInRange(eventTime, start, end)) {
                    return emitEvents(ad);
                }
            }
        }
        return Collections.emptyList();
    }

    /**
     * Sends the beacon for the linear items of this type and returns them for tracking.
     */
    public final List<TrackingItem> emitEvents(AdUnit<?> ad) {
        List<TrackingItem> trackingEvents = ad.getTrackingItems(eventType, AdUnit.TrackingType.LINEAR);
        TrackingTriggers.sendBeacon(emitter, trackingEvents, ad, eventType);
        return trackingEvents;
    }
}
