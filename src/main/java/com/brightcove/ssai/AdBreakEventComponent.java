package com.brightcove.ssai;

import androidx.annotation.NonNull;

import com.brightcove.player.event.Emits;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.util.Objects;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.analytics.AdViewabilityComponent;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.tracking.timed.TrackingTriggers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Player component monitors the playhead position to determine if we
 * are starting or ending ad content.
 */
@Emits(events = {
        "startAdBreak",
        "endAdBreak",
        "adBreakStarted"
})
@ListensFor(events = {})
public class AdBreakEventComponent extends TimelineAdComponent {
    // Timeline that all lookups go through. Ad timelines, pods and break bounds are read from it
    // on every position change.
    private final Timeline timeline;
    // True from startAdBreak until endAdBreak. The start handler refuses while it is set and the
    // end handler acts only while it is set, so the two events alternate.
    private final AtomicBoolean inBreak = new AtomicBoolean(false);
    private final AdBreakStartHandler startHandler = new AdBreakStartHandler();
    private final AdBreakEndHandler endHandler = new AdBreakEndHandler();
    // Must be set before a break starts in its first pod, because notifyBreakStarted calls it
    // without a null check.
    private AdViewabilityComponent analytics;

    // Only this factory checks for nulls. The public constructor accepts them unchecked.
    public static AdBreakEventComponent create(@NonNull EventEmitter emitter, @NonNull Timeline timeline) {
        Objects.requireNonNull(emitter, "EventEmitter cannot be null");
        Objects.requireNonNull(timeline, "Timeline cannot be null");
        return new AdBreakEventComponent(emitter, timeline);
    }

    public AdBreakEventComponent(@NonNull EventEmitter eventEmitter, @NonNull Timeline timeline) {
        super(eventEmitter, AdBreakEventComponent.class);
        this.timeline = timeline;
    }

    /**
     * Set the analytic reporter so we can send ad breaks.
     * @param analytics the analytics component responsible for ping
     * @return the current AdBreakEventComponent
     */
    public AdBreakEventComponent setAnalytics(AdViewabilityComponent analytics) {
        this.analytics = analytics;
        return this;
    }

    @Override
    public boolean isActive() {
        return inBreak.get();
    }

    public AdStartHandler getStartHandler() {
        return startHandler;
    }

    @Override
    public AdEndHandler getEndHandler() {
        return endHandler;
    }

    private class AdBreakStartHandler implements AdStartHandler {

        @Override
        public boolean shouldStart(long fromTime, long toTime) {
            // A break starts when a pod start lies within the step, or when the playhead lands
            // anywhere inside ad time, such as after a seek into a break. It never starts while a
            // break is already active.
            return (isStartingAt(fromTime, toTime) || isBreakAt(toTime)) && !isActive();
        }

        @Override
        public void onPositionChanged(long from, long to) {
            GuardedStartRunner.runIfStarting(this, from, to);
        }

        @Override
        public void start(long fromTime, long toTime) {
            // adBreakStarted is emitted only when landing in the first pod of the ad timeline,
            // while startAdBreak is emitted on every start. inBreak is set only after both emits.
            if (isAtBreakStart(toTime)) {
                notifyBreakStarted(toTime);
            }
            getEventEmitter().emit("startAdBreak");
            inBreak.set(true);
        }

        private boolean isAtBreakStart(long toTime) {
            boolean atStart = false;
            AdTimeline pod = timeline.getAdAt(toTime);
            if (pod != null) {
                // The first pod is matched by identity against the first element in getPods()
                // iteration order. An empty pod list never counts as a start.
                AdPod[] pods = pod.getPods().toArray(new AdPod[0]);
                AdPod current = pod.findPodAt(toTime);
                atStart = pods.length > 0 && pods[0] == current;
            }
            return atStart;
        }

        /**
         * Ad break started so build up the map and emit it with the
         * break information.
         */
        private void notifyBreakStarted(long time) {
            final AdTimeline adTimeline = timeline.getAdAt(time);
            final Map<String, Object> properties = new HashMap<>();
            // duration is narrowed to int, and durationLong carries the unnarrowed span.
            properties.put("duration", (int) adTimeline.getSpan());
            properties.put("durationLong", adTimeline.getSpan());
            // The position within the break is always zero at break start.
            properties.put("playheadPosition", 0);
            properties.put("playheadPositionLong", 0L);
            properties.put("stitchedPosition", (int) adTimeline.getStartTime());
            properties.put("adPod", adTimeline);
            properties.put("adInsights", analytics.buildPodInsight("ad_mode_begin", adTimeline));
            getEventEmitter().emit("adBreakStarted", properties);
        }

        /**
         * Is the playhead currently starting just before or at the start of a starting
         * break?
         * @param fromTime the previous playhead position
         * @param toTime the current playhead position
         * @return true if we are before or at the start of the break.
         */
        private boolean isStartingAt(long fromTime, long toTime) {
            final AdTimeline adTimeline = timeline.getAdAt(toTime);
            if (adTimeline != null) {
                final AdPod adPod = adTimeline.findPodAt(toTime);
                if (adPod != null) {
                    return TrackingTriggers.isInRange(adPod.getStartTime(), fromTime, toTime);
                }
            }
            return false;
        }

        /**
         * Is the current time located somewhere within the timeline segmented by an ad?
         * @param currentTime the current playhead time
         *
         * @return true if the playhead is located at or within the timeline segmented
         *          by an ad(not content).
         */
        private boolean isBreakAt(long currentTime) {
            return timeline.isAdAt(currentTime);
        }

    }

    private class AdBreakEndHandler implements AdEndHandler {

        @Override
        public boolean shouldEnd(long fromTime, long toTime) {
            // A break ends when the pod end falls within the step, the playhead leaves ad time,
            // the pod changes, or the playhead is at or past the pod end. This applies only while
            // a break is active.
            return (isEndingAt(fromTime, toTime) || isAdChanged(fromTime, toTime) || isPastAdEnd(toTime)) && isActive();
        }

        @Override
        public void onPositionChanged(long from, long to) {
            GuardedEndRunner.runIfEnding(this, from, to);
        }

        @Override
        public void end(long fromTime, long toTime) {
            getEventEmitter().emit("endAdBreak");
            inBreak.set(false);
        }

        /**
         * Check to see that we passed the end position of the pod.
         * @param currentTime the current playhead time
         * @return true if the playhead time is at the end of the ad break.
         */
        private boolean isPastAdEnd(long currentTime) {
            boolean pastEnd = false;
            AdTimeline timeline = AdBreakEventComponent.this.timeline.getAdAt(currentTime);
            if (timeline != null) {
                AdPod adPod = timeline.findPodAt(currentTime);
                if (adPod != null) {
                    // The end is inclusive: a time equal to getEndTime counts as past the end.
                    pastEnd = currentTime >= adPod.getEndTime();
                }
            }
            return pastEnd;
        }

        /**
         * Has the playhead moved into another pod?
         *
         * @param fromTime the previous time
         * @param toTime the current time
         * @return true if we went into a new pod
         */
        private boolean isAdChanged(long fromTime, long toTime) {
            final AdTimeline from = timeline.getAdAt(fromTime);
            final AdTimeline to = timeline.getAdAt(toTime);

            if (from != null && to != null) {
                AdPod fromPod = from.findPodAt(fromTime);
                AdPod toPod = to.findPodAt(toTime);
                if (fromPod != null && toPod != null) {
                    // Pods are told apart by start time alone, so two pods with equal start times
                    // count as the same pod.
                    return fromPod.getStartTime() != toPod.getStartTime();
                }
            }
            return false;
        }

        /**
         * Check to see that we are ending at the end of a break.
         *
         * @param fromTime the previous time
         * @param toTime the current playhead time
         */
        private boolean isEndingAt(long fromTime, long toTime) {
            final AdTimeline adTimeline = timeline.getAdAt(fromTime);
            if (adTimeline != null) {
                AdPod adPod = adTimeline.findPodAt(fromTime);
                if (adPod != null) {
                    // && binds tighter than ||. This also ends the break when stepping from ad
                    // time into content without crossing the pod end.
                    return TrackingTriggers.isInRange(adPod.getEndTime(), fromTime, toTime)
                            || timeline.isAdAt(fromTime) && !timeline.isAdAt(toTime);
                }
            }
            return false;
        }
    }
}
