/*
 * Follows the playhead through the ad timeline and emits a start and an end event for each ad,
 * with companion events around them for ads that have variants. The start handler looks for an ad
 * whose start is crossed on this step or, failing that, an ad under the current position. The end
 * handler looks for an ad being left, replaced by one with a different start, or run past its end.
 * Both handlers share the active flag, which gates each in turn, and currentAd, which start
 * resolution records and end uses as a fallback.
 */
package com.brightcove.ssai;

import androidx.annotation.NonNull;

import com.brightcove.player.event.Emits;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.util.Objects;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.ad.AdUnit;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.tracking.timed.TrackingTriggers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Player component monitors the playhead position to determine if we are
 * entering or leaving a VAST ad and its companion.
 */
@Emits(events = {
    "startAd",
    "endAd",
    "startCompanion",
    "endCompanion"})
@ListensFor(events = {})
public class VastAdComponent extends TimelineAdComponent {
    private final Timeline timeline;
    private final VastAdStartHandler startHandler = new VastAdStartHandler();
    private final VastAdEndHandler endHandler = new VastAdEndHandler();
    private final AtomicBoolean adActive = new AtomicBoolean(false);
    // Last ad found by the start resolver; shouldStart also sets it, since it calls the same
    // resolver, and end clears it once it emits.
    private AdUnit<?> currentAd;

    public static VastAdComponent create(@NonNull EventEmitter emitter, @NonNull Timeline timeline) {
        Objects.requireNonNull(emitter, "EventEmitter cannot be null");
        Objects.requireNonNull(timeline, "Timeline cannot be null");
        return new VastAdComponent(emitter, timeline);
    }

    public VastAdComponent(EventEmitter emitter, Timeline timeline) {
        super(emitter, VastAdComponent.class);
        this.timeline = timeline;
    }

    public AdStartHandler getStartHandler() {
        return startHandler;
    }

    @Override
    public AdEndHandler getEndHandler() {
        return endHandler;
    }

    @Override
    public boolean isActive() {
        return adActive.get();
    }

    private class VastAdStartHandler implements AdStartHandler {

        @Override
        public boolean shouldStart(long fromTime, long toTime) {
            // Active is checked first, so while an ad is active the && short-circuits and the
            // resolver, with its write to currentAd, is skipped.
            return !isActive() && resolveStartingAd(fromTime, toTime) != null;
        }

        @Override
        public void onPositionChanged(long from, long to) {
            GuardedStartRunner.runIfStarting(this, from, to);
        }

        @Override
        public void start(long fromTime, long toTime) {
            // Resolves the ad again from the same from/to pair; if none is found, nothing is
            // emitted and active stays false.
            AdUnit<?> ad = resolveStartingAd(fromTime, toTime);
            if (ad != null) {
                Map<String, Object> properties = new HashMap<>();
                properties.put("vastAd", ad.getSourceAd());
                // startAd goes out before startCompanion, and the companion event gets its own map
                // holding the raw value and the ad itself.
                getEventEmitter().emit("startAd", properties);
                if (ad.hasVariants()) {
                    properties = new HashMap<>();
                    properties.put("vastCompanion", ad.getRawValue());
                    properties.put("ssaiAd", ad);
                    getEventEmitter().emit("startCompanion", properties);
                }
                adActive.set(true);
            }
        }

        /**
         * Should there be an ad start at this time?
         *
         * @param fromTime the previous time
         * @param toTime the current time
         * @return the ad that is starting at this time
         */
        private AdUnit<?> resolveStartingAd(long fromTime, long toTime) {
            // Java evaluates both finders before firstNonNull is called; the ad whose start was
            // crossed is listed ahead of one merely under the playhead.
            AdUnit<?> vastAd = Objects.firstNonNull(
                    findAdAtStart(fromTime, toTime),
                    findInProgressAd(toTime));
            // A miss leaves currentAd unchanged, so end can still fall back to the last ad found.
            if (vastAd != null) {
                currentAd = vastAd;
            }
            return vastAd;
        }

        private AdUnit<?> findAdAtStart(long fromTime, long toTime) {
            AdTimeline timeline = VastAdComponent.this.timeline.getAdAt(toTime);
            if (timeline != null) {
                AdUnit<?> ad = timeline.findAdAt(toTime);
                // Only the ad under toTime is checked, and it counts only when isInRange accepts
                // its start for this step.
                boolean isStarting = ad != null && TrackingTriggers.isInRange(ad.getStartTime(), fromTime, toTime);
                if (isStarting) {
                    return ad;
                }
            }
            return null;
        }

        private AdUnit<?> findInProgressAd(long currentTime) {
            // Returns whatever ad findAdAt gives, with no linear check, and only where isAdAt
            // reports ad content.
            if (timeline.isAdAt(currentTime)) {
                AdTimeline timeline = VastAdComponent.this.timeline.getAdAt(currentTime);
                if (timeline != null) {
                    return timeline.findAdAt(currentTime);
                }
            }
            return null;
        }
    }

    private class VastAdEndHandler implements AdEndHandler {

        @Override
        public boolean shouldEnd(long fromTime, long toTime) {
            // Active is tested first, so the end resolver runs only while an ad is in progress.
            return isActive() && resolveEndingAd(fromTime, toTime) != null;
        }

        @Override
        public void onPositionChanged(long from, long to) {
            GuardedEndRunner.runIfEnding(this, from, to);
        }

        @Override
        public void end(long fromTime, long toTime) {
            // Falls back to currentAd when no trigger matches, e.g. when end is called directly;
            // if neither gives an ad, nothing is emitted and active stays set.
            AdUnit<?> endingAd = resolveEndingAd(fromTime, toTime);
            if (endingAd == null) {
                endingAd = currentAd;
            }
            if (endingAd != null) {
                if (endingAd.hasVariants()) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("vastCompanion", endingAd.getRawValue());
                    properties.put("ssaiAd", endingAd);
                    // End order mirrors start: endCompanion goes out before endAd.
                    getEventEmitter().emit("endCompanion", properties);
                }
                Map<String, Object> properties = new HashMap<>();
                properties.put("vastAd", endingAd.getSourceAd());
                getEventEmitter().emit("endAd", properties);
                adActive.set(false);
                currentAd = null;
            }
        }

        private AdUnit<?> resolveEndingAd(long fromTime, long toTime) {
            // Triggers in order of preference: leaving at or across the end, a change to an ad
            // with another start, then a position past the end of the ad now under the playhead;
            // all three are evaluated before the call.
            return Objects.firstNonNull(
                    isEndTriggered(fromTime, toTime),
                    isAdChangedAt(fromTime, toTime),
                    findAdEndedAt(fromTime, toTime));
        }

        /**
         * Is there a VAST ad that is about to end?
         *
         * @param fromTime the time before current position change
         * @param toTime the current position
         * @return the ending ad, or null if none ends at this time
         */
        private AdUnit<?> isEndTriggered(long fromTime, long toTime) {
            // Works from fromTime, the position still inside the ad, because toTime may already
            // lie outside it.
            AdTimeline timeline = VastAdComponent.this.timeline.getAdAt(fromTime);
            if (timeline != null) {
                AdUnit<?> ad = timeline.findAdAt(fromTime);
                boolean isEnding = ad != null && (
                    TrackingTriggers.isInRange(ad.getEndTime(), fromTime, toTime) ||
                        VastAdComponent.this.timeline.isAdAt(fromTime) && !VastAdComponent.this.timeline.isAdAt(toTime));
                if (isEnding) {
                    return ad;
                }
            }
            return null;
        }

        /**
         * Check to see if the time has moved past the end of the ad at the
         * current position.
         *
         * @param time the previous time
         * @return the ad at the previous time if we passed, else null
         */
        private AdUnit<?> findAdEndedAt(long time, long currentTime) {
            final AdTimeline from = VastAdComponent.this.timeline.getAdAt(time);
            final AdTimeline to = VastAdComponent.this.timeline.getAdAt(currentTime);

            if (from != null && to != null) {
                AdUnit<?> fromAd = from.findAdAt(time);
                AdUnit<?> toAd = to.findAdAt(currentTime);
                if (fromAd != null && toAd != null) {
                    // Tests against the end of the ad at currentTime but returns the ad at time;
                    // when one ad spans 10000 to 15000 and the step goes from 14000 to 15000, that
                    // ad is returned, provided findAdAt still returns it at 15000.
                    if (currentTime >= toAd.getEndTime()) {
                        return fromAd;
                    }
                }
            }
            return null;
        }

        /**
         * A change of ad only occurs if the start time has changed.
         *
         * @param time the previous position of the playhead before the ad change
         * @return the previous ad if it has changed, else null
         */
        private AdUnit<?> isAdChangedAt(long time, long currentTime) {
            final AdTimeline from = VastAdComponent.this.timeline.getAdAt(time);
            final AdTimeline to = VastAdComponent.this.timeline.getAdAt(currentTime);

            if (from != null && to != null) {
                AdUnit<?> fromAd = from.findAdAt(time);
                AdUnit<?> toAd = to.findAdAt(currentTime);
                if (fromAd != null && toAd != null) {
                    // Different start times mark a change; e.g. moving from 12000 in an ad
                    // starting at 10000 to 16000 in one starting at 15000 returns the ad starting
                    // at 10000.
                    if (fromAd.getStartTime() != toAd.getStartTime()) {
                        return fromAd;
                    }
                }
            }
            return null;
        }
    }

}
