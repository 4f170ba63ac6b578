/*
 * Tracks the playhead against the stitched ad timeline and turns linear ad boundaries into paired
 * start and completion events. The start handler fires while inactive, either when a linear ad's
 * start is crossed or when the playhead is inside a linear ad. The end handler fires while active,
 * on crossing the ad's end, moving to a linear ad with another start, or reaching the end time.
 * Both handlers share the active flag, the pod captured at start and the last from position, which
 * completion uses to find the ad being finished. A skipAd event completes the ad at once, outside
 * the tick path.
 */
package com.brightcove.ssai;

import androidx.annotation.NonNull;

import com.brightcove.player.event.Emits;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.util.Objects;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.ad.AdUnit;
import com.brightcove.ssai.analytics.AdViewabilityComponent;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.tracking.timed.TrackingTriggers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Emits(events = {
        "adStarted",
        "adCompleted",
        "startLinear",
        "endLinear",
})
@ListensFor(events = {
        "skipAd",
        "seekTo"
})
public class LinearAdComponent extends TimelineAdComponent {
    private final Timeline timeline;
    // Shared by both handlers: starting needs it false and ending needs it true, so a start cannot
    // fire again until complete, or a seek after a skip, clears it.
    private final AtomicBoolean active = new AtomicBoolean(false);
    private final LinearStartHandler startHandler = new LinearStartHandler();
    private final LinearEndHandler endHandler = new LinearEndHandler();
    // Pod captured when a start finds an ad timeline; complete falls back to it when lastPosition
    // no longer maps to an ad, and clears it afterwards.
    private AdTimeline currentPod;
    // The from position of the most recent end-handler tick; only the end handler writes it, so
    // complete resolves the ad from where the playhead was before it crossed out.
    private long lastPosition;
    private AdViewabilityComponent analytics;

    public static LinearAdComponent create(@NonNull EventEmitter emitter, @NonNull Timeline timeline) {
        Objects.requireNonNull(emitter, "EventEmitter cannot be null");
        Objects.requireNonNull(timeline, "Timeline cannot be null");
        return new LinearAdComponent(emitter, timeline);
    }

    public LinearAdComponent(EventEmitter emitter, Timeline timeline) {
        super(emitter, LinearAdComponent.class);
        this.timeline = timeline;
        // On skipAd the ad is completed at once from lastPosition, which emits the end events; a
        // one-shot seekTo listener then clears active again without emitting anything, so a start
        // that fired before that seek does not leave the component active.
        addListener("skipAd", event -> {
            endHandler.complete();
            addOnceListener("seekTo", seekEvent -> active.set(false));
        });
    }

    /**
     * @param viewability the analytics component
     * @return the current linear component for chaining calls.
     */
    public LinearAdComponent setAnalytics(AdViewabilityComponent viewability) {
        // Must be set before any linear ad starts or completes, since start and complete call it
        // with no null check.
        this.analytics = viewability;
        return this;
    }

    @Override
    public boolean isActive() {
        return active.get();
    }

    public AdStartHandler getStartHandler() {
        return startHandler;
    }

    @Override
    public AdEndHandler getEndHandler() {
        return endHandler;
    }

    private class LinearStartHandler implements AdStartHandler {

        @Override
        public boolean shouldStart(long fromTime, long toTime) {
            // Only an inactive component may start; the second test lets a start fire whenever the
            // playhead is inside a linear ad, even without crossing its start.
            boolean canStart = false;
            if (!isActive()) {
                canStart = isLinearStartingAt(fromTime, toTime) || isLinearInProgress(toTime);
            }
            return canStart;
        }

        @Override
        public void onPositionChanged(long from, long to) {
            GuardedStartRunner.runIfStarting(this, from, to);
        }

        @Override
        public void start(long fromTime, long toTime) {
            // Looks up by toTime, the position now inside the ad; events are emitted only for a
            // linear ad there, but active is set regardless, so the end checks take over from the
            // next tick.
            AdTimeline timeline = LinearAdComponent.this.timeline.getAdAt(toTime);
            if (timeline != null) {
                currentPod = timeline;
                AdUnit<?> ad = timeline.findAdAt(toTime);
                if (ad != null && ad.isLinear()) {
                    analytics.startViewabilityMonitoring(timeline, ad);
                    Map<String, Object> map = buildAdMap(ad);
                    // Both events carry this same map, including the insight and the ad's start
                    // time narrowed to int.
                    map.put("adInsights", analytics.buildAdInsight("ad_begin", timeline, ad));
                    map.put("stitchedPosition", (int) ad.getStartTime());
                    getEventEmitter().emit("adStarted", map);
                    getEventEmitter().emit("startLinear", map);
                }
            }
            active.set(true);
        }

        /**
         * True when the linear ad at toTime has its start time accepted by
         * TrackingTriggers.isInRange for this from/to step.
         */
        private boolean isLinearStartingAt(long fromTime, long toTime) {
            final AdTimeline adTimeline = timeline.getAdAt(toTime);
            if (adTimeline != null) {
                final AdUnit<?> adUnit = adTimeline.findAdAt(toTime);
                if (adUnit != null && adUnit.isLinear()) {
                    return TrackingTriggers.isInRange(adUnit.getStartTime(), fromTime, toTime);
                }
            }
            return false;
        }

        private boolean isLinearInProgress(long currentTime) {
            final AdTimeline adTimeline = timeline.getAdAt(currentTime);
            boolean inProgress = false;
            if (adTimeline != null) {
                AdUnit<?> ad = adTimeline.findAdAt(currentTime);
                // Needs both the timeline's isAdAt and a linear ad found at the same position.
                if (timeline.isAdAt(currentTime) && ad != null && ad.isLinear()) {
                    inProgress = true;
                }
            }
            return inProgress;
        }

    }

    private class LinearEndHandler implements AdEndHandler {

        @Override
        public boolean shouldEnd(long fromTime, long toTime) {
            // Any one of the three triggers is enough, but only while active, so an end never
            // fires twice for one start.
            return (isLinearEndingAt(fromTime, toTime) || isAdChanged(fromTime, toTime) || isLinearEnded(toTime)) && isActive();
        }

        @Override
        public void onPositionChanged(long from, long to) {
            // Recorded before the check so complete, reached through end, sees the position from
            // before this step rather than toTime, which may already lie past the ad.
            lastPosition = from;
            if (shouldEnd(from, to)) {
                end(from, to);
            }
        }

        @Override
        public void end(long from, long to) {
            complete();
        }

        private boolean isLinearEnded(long currentTime) {
            boolean ended = false;
            final AdTimeline adTimeline = timeline.getAdAt(currentTime);
            if (adTimeline != null) {
                final AdUnit<?> adUnit = adTimeline.findAdAt(currentTime);
                if (adUnit != null && adUnit.isLinear()) {
                    // At or beyond the end time counts as ended; e.g. an ad spanning 10000 to
                    // 15000 is ended for a currentTime of 15000, if findAdAt still returns it
                    // there.
                    ended = currentTime >= adUnit.getEndTime();
                }
            }
            return ended;
        }

        /**
         * Performed at the end of the linear ad(or skipped) by using
         * the last known position in the media.
         */
        private void complete() {
            // Looks up by lastPosition and falls back to currentPod when no ad timeline covers it;
            // the ad itself is still searched at lastPosition.
            AdTimeline pod = timeline.getAdAt(lastPosition);
            if (pod == null) {
                pod = currentPod;
            }
            if (pod != null) {
                AdUnit<?> ad = pod.findAdAt(lastPosition);
                if (ad != null && ad.isLinear()) {
                    analytics.stopViewabilityMonitoring();
                    Map<String, Object> map = buildAdMap(ad);
                    // sendVideoResumed is added only for a pod that sits strictly inside the
                    // content, meaning not at position 0 and before the content length.
                    if (isMidContent(lastPosition)) {
                        map.put("sendVideoResumed", true);
                    }
                    map.put("adInsights", analytics.buildAdInsight("ad_complete", pod, ad));
                    map.put("stitchedPosition", (int) ad.getEndTime());
                    getEventEmitter().emit("endLinear", map);
                    getEventEmitter().emit("adCompleted", map);
                    analytics.reset();
                }
            }
            // Cleared whether or not a linear ad was found, so the component can start again on a
            // later tick.
            currentPod = null;
            active.set(false);
        }

        private boolean isMidContent(long currentTime) {
            boolean content =  false;
            AdTimeline timeline = LinearAdComponent.this.timeline.getAdAt(currentTime);
            if (timeline != null) {
                // Checks the pod found at the ad timeline's own start, not at currentTime; with a
                // content length of 60000, a pod starting at 0 gives false, one at 30000 gives
                // true, and one at 60000 or later gives false.
                AdPod pod = timeline.findPodAt(timeline.getStartTime());
                if (pod != null) {
                    content = pod.getStartTime() > 0 &&
                            pod.getStartTime() < LinearAdComponent.this.timeline.getContentLength();
                }
            }
            return content;
        }

        private boolean isLinearEndingAt(long fromTime, long toTime) {
            final AdTimeline adTimeline = timeline.getAdAt(fromTime);
            if (adTimeline != null) {
                final AdUnit<?> adUnit = adTimeline.findAdAt(fromTime);
                if (adUnit != null && adUnit.isLinear()) {
                    // Ending when isInRange accepts the ad's end time for this step, or when the
                    // step leaves ad content altogether, which catches jumps out of the ad that
                    // pass over its end.
                    return TrackingTriggers.isInRange(adUnit.getEndTime(), fromTime, toTime)
                        || timeline.isAdAt(fromTime) && !timeline.isAdAt(toTime);
                }
            }
            return false;
        }

        private boolean isAdChanged(long fromTime, long toTime) {
            final AdTimeline from = timeline.getAdAt(fromTime);
            final AdTimeline to = timeline.getAdAt(toTime);

            if (from != null && to != null) {
                AdUnit<?> fromUnit = from.findAdAt(fromTime);
                AdUnit<?> toUnit = to.findAdAt(toTime);
                // A change counts only when both positions hold linear ads with different start
                // times; e.g. moving from 12000 in an ad starting at 10000 to 16000 in one
                // starting at 15000.
                if (fromUnit != null && toUnit != null && fromUnit.isLinear() && toUnit.isLinear()) {
                    return fromUnit.getStartTime() != toUnit.getStartTime();
                }
            }
            return false;
        }

    }

    // Builds a new map on each call, so the entries that start and complete add never mix;
    // vastLinear takes the ad's variant value.
    private Map<String, Object> buildAdMap(AdUnit<?> ad) {
        Map<String, Object> map = new HashMap<>();
        map.put("adId", ad.getId());
        map.put("adTitle", ad.getTitle());
        map.put("vastLinear", ad.getVariantValue());
        return map;
    }

}
