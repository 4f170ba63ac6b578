/*
 * Turns playhead movement into tracking requests. Each onPositionChanged tick passes the previous
 * and current positions to processTriggers. That method asks every trigger, in list order, for its
 * due items on the held timeline. When a trigger's list is non-empty and tracking is enabled, the
 * items go through trackEvents to the event sink. A TrackingConfig change sets the enabled flag
 * for later ticks. Triggers are still evaluated while tracking is disabled, so any emitter events
 * they fire themselves still go out; only the sink send is skipped.
 */
package com.brightcove.ssai.tracking.timed;

import androidx.annotation.NonNull;

import com.brightcove.player.util.Objects;
import com.brightcove.ssai.data.source.AdDataCallback;
import com.brightcove.ssai.exception.AdTrackingException;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.ticker.TickListener;
import com.brightcove.ssai.tracking.TimelineTracker;
import com.brightcove.ssai.tracking.TrackingConfig;
import com.brightcove.ssai.tracking.TrackingConfigListener;
import com.brightcove.ssai.tracking.TrackingItem;
import com.brightcove.ssai.tracking.TrackingEventSink;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.List;

/**
 * A Timeline subscriber that manages {@link TrackingItem}s.
 */
public class TrackingController implements TimelineTracker, TickListener, TrackingConfigListener {

    public static final String TAG = "e";

    public final Timeline timeline;
    public final TrackingEventSink datasource; // receives simple events
    public final List<TimedTrigger> triggers; // converts deltas into complex events
    /**
     * Starts true and changes only in onConfigChanged; it gates sink sends, not trigger
     * evaluation.
     */
    public boolean enabled;

    public TrackingController(@NonNull Timeline timeline, @NonNull TrackingEventSink datasource,
                              @NonNull List<TimedTrigger> triggers) {
        Objects.requireNonNull(timeline, "Timeline cannot be null");
        Objects.requireNonNull(datasource, "TrackerDatasource cannot be null");
        // The list is kept by reference, so later changes the caller makes to it alter which
        // triggers run.
        Objects.requireNonNull(triggers, "TimedTrackingTrigger cannot be null");
        this.timeline = timeline;
        this.datasource = datasource;
        this.triggers = triggers;
        this.enabled = true;
    }

    public static String getTag() {
        return TAG;
    }

    public static TrackingController create(@NonNull Timeline timeline, @NonNull TrackingEventSink datasource,
                                            @NonNull List<TimedTrigger> triggers) {
        return new TrackingController(timeline, datasource, triggers);
    }

    @Override
    public void onConfigChanged(@NonNull TrackingConfig config) {
        // Takes effect on the next processTriggers pass.
        enabled = config.isEnabled();
    }

    @Override
    public void onPositionChanged(long start, long end) {
        processTriggers(start, end);
    }

    @NonNull
    @Override
    public Timeline getTimeline() {
        return timeline;
    }

    public final void processTriggers(long start, long end) {
        // delegate complex events calculations to our triggers
        for (TimedTrigger trigger : triggers) {
            List<TrackingItem> events = trigger.getDueEvents(timeline, start, end);
            // Checking for an empty list first means ticks where a trigger found nothing never
            // reach the sink.
            if (!events.isEmpty() && enabled) {
                trackEvents(events);
            }
        }
    }

    @Override
    public void trackEvents(@NonNull List<TrackingItem> events) {
        Objects.requireNonNull(events, "TrackingEvents cannot be null");
        // Nothing is returned to the caller; success is ignored and only some failures are logged.
        datasource.sendEvents(events, new AdDataCallback<List<TrackingItem>>() {
            @Override
            public void onSuccess(List<TrackingItem> data) {
                //Do nothing...
            }

            @Override
            public void onError(Throwable throwable) {
                // Only AdTrackingException failures are logged, together with the items they
                // carry; other throwables are ignored.
                if (throwable instanceof AdTrackingException) {
                    AdTrackingException exception = (AdTrackingException) throwable;
                    LogInstrumentation.e(getTag(), "Error uris: " + exception.getItems(), exception);
                }
            }
        });
    }
}
