package com.brightcove.ssai.tracking.timed;

import androidx.annotation.NonNull;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.util.Objects;
import com.brightcove.ssai.ad.AdUnit;
import com.brightcove.ssai.ad.TrackingEventType;
import com.brightcove.ssai.tracking.TrackingItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Factory for creating TimedTrackingTriggers.
 */
public class TrackingTriggers {

    /**
     * Construct a list of TimedTrackingTriggers.
     *
     * @param emitter A standard emitter.
     * @return a list of TimedtrackingTriggers.
     */
    public static List<TimedTrigger> createTriggers(@NonNull EventEmitter emitter) {
        Objects.requireNonNull(emitter, "EventEmitter cannot be null");
        // This is the order triggers run on each tick. Complete comes first, so an ad's end is
        // beaconed before the next ad's impression and start in the same tick.
        List<TimedTrigger> triggers = new ArrayList<>();
        triggers.add(CompleteTrigger.create(emitter));
        triggers.add(ImpressionTrigger.create(emitter));
        triggers.add(QuartileTrigger.createCreativeView(emitter));
        triggers.add(QuartileTrigger.createStart(emitter));
        triggers.add(QuartileTrigger.createFirstQuartile(emitter));
        triggers.add(QuartileTrigger.createMidpoint(emitter));
        triggers.add(QuartileTrigger.createThirdQuartile(emitter));
        triggers.add(ProgressTrigger.create(emitter));
        return triggers;
    }

    /**
     * Uses the emitter to send an beacon item to be tracked.
     *
     * @param emitter  The eventEmitter.
     * @param events   The list of events to be tracked.
     * @param ad       The associated AdUnit.
     * @param tracking The type of tracking being sent.
     */
    public static void sendBeacon(@NonNull EventEmitter emitter, @NonNull List<TrackingItem> events,
                                  @NonNull AdUnit<?> ad, @NonNull TrackingEventType tracking) {

        Map<String, Object> properties = new HashMap<>();
        properties.put("vastTrackingEvents", events);
        properties.put("vastTrackingType", tracking);
        properties.put("ssaiAd", ad);

        emitter.emit("sendTrackingBeacon", properties);
    }

    /**
     * Test if {@code value} is equal or greater than {@code start} but less than {@code end}.
     * <p>
     * The implicit contract is that the end value is NOT a valid result. To include the end value,
     * increment the {@code end} before calling.
     *
     * @param value the value to test.
     * @param start the beginning of the range.
     * @param end   the end of the range (exclusive).
     * @return {@code true} if the value is within the range, {@code false} otherwise.
     */
    public static boolean isInRange(long value, long start, long end) {
        // Half-open range [start, end). Example: start 1000 and end 2000 accept 1000 and 1999 but
        // not 2000. When start is greater than end, as after a backward seek, nothing is in range.
        return start <= value && value < end;
    }
}
