package com.brightcove.ssai.tracking.timed;

import androidx.annotation.NonNull;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.ssai.ad.AdUnit;
import com.brightcove.ssai.ad.TrackingEventType;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.block.TimelineBlock;
import com.brightcove.ssai.tracking.TrackingItem;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.Collections;
import java.util.List;

/**
 * Trigger that emits Complete tracking events when the timeline item at the previous position is an ad and the Ad
 * end time falls between the previous and current timeline position.
 */
@Instrumented
public class CompleteTrigger implements TimedTrigger {

    public static final String TAG = "a";

    public final EventEmitter emitter;

    public CompleteTrigger(@NonNull EventEmitter emitter) {
        this.emitter = emitter;
    }

    /**
     * Creates an instance of this trigger.
     *
     * @param emitter An EventEmitter used to emit beacon event.
     * @return The trigger.
     */
    public static CompleteTrigger create(@NonNull EventEmitter emitter) {
        return new CompleteTrigger(emitter);
    }

    @Override
    @NonNull
    public List<TrackingItem> getDueEvents(@NonNull Timeline timeline, long previousPosition,
                                            long currentPosition) {
        if (previousPosition == currentPosition) {
            // Nothing is due when the playhead did not move.
            return Collections.emptyList();
        }
        // Uses the block at the previous position, because on the tick that crosses the ad end the
        // current position may already lie past the ad.
        TimelineBlock blockPrevious = timeline.getBlockAt(previousPosition);
        if (blockPrevious != null && blockPrevious.isAd()) {
            AdUnit ad = blockPrevious.getAdPod().findAdAt(previousPosition);
            if (ad != null) {
                long adEndTime = ad.getEndTime();
                // Completes in three cases. The end time lies in [previous, current). The playhead
                // sits exactly on the end, which the half-open range excludes. Or a static
                // timeline is at or past its length. Example: an ad ends at 30000 with previous
                // 29500 and current 30000; the range misses it and isPlayheadAt catches it.
                if (TrackingTriggers.isInRange(adEndTime, previousPosition, currentPosition)
                        || isPlayheadAt(adEndTime, currentPosition)
                        || isStaticAtEnd(timeline, currentPosition)) {
                    return getEvents(ad);
                }
            }
        }
        return Collections.emptyList();
    }

    /**
     * True only for a STATIC timeline with the playhead at or beyond the payload length. A dynamic
     * timeline in that state only logs a warning.
     */
    public final boolean isStaticAtEnd(@NonNull Timeline timeline, long currentPosition) {
        boolean isStatic = timeline.getType() == Timeline.TimelineType.STATIC;
        long timelineLength = timeline.getPayloadLength();
        boolean isLastPosition = currentPosition >= timelineLength;
        if (!isStatic && isLastPosition) {
            LogInstrumentation.w(TAG, String.format("We entered in an odd dynamic timeline state.Timeline total length is %s and the current playhead position is %s", timelineLength, currentPosition));
        }
        return isStatic && isLastPosition;
    }

    /**
     * This checks if the currentPosition is exactly at the end time of an Ad.
     *
     * @param adEndTime       The ad end time.
     * @param currentPosition The playhead position.
     * @return {@code true} if the playhead is at the edge of the end time, {@code false} otherwise.
     */
    public final boolean isPlayheadAt(long adEndTime, long currentPosition) {
        return currentPosition == adEndTime;
    }

    /**
     * Sends the linear COMPLETE beacon and returns the same list so the controller can track it.
     */
    public final List<TrackingItem> getEvents(AdUnit<?> adUnit) {
        // Fire the Complete beacon
        TrackingEventType eventType = TrackingEventType.COMPLETE;
        List<TrackingItem> trackingEvents = adUnit.getTrackingItems(eventType, AdUnit.TrackingType.LINEAR);
        TrackingTriggers.sendBeacon(emitter, trackingEvents, adUnit, eventType);
        return trackingEvents;
    }
}
