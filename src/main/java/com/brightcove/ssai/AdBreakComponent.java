/*
 * Bridges player playback events to ad-break events and playhead callbacks. The constructor
 * subscribes one shared listener to didPlay, didPause and completed. Each event's position is read
 * and passed through playbackListener to every registered PlayheadListener. Play and pause also
 * emit adResumed and adPaused, carrying the current ad's id and title, but only while the timeline
 * reports an ad playing. A timeline change emits adBreakCompleted with the break properties and a
 * pod insight, so setAnalyticsReporter must be called before the first change.
 */
package com.brightcove.ssai;

import androidx.annotation.NonNull;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.ad.AdTimelineListener;
import com.brightcove.ssai.ad.AdUnit;
import com.brightcove.ssai.analytics.AdViewabilityComponent;
import com.brightcove.ssai.player.PlayheadListener;
import com.brightcove.ssai.timeline.AdTimelineComponent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Emits(events = {
        "adBreakStarted",
        "adBreakCompleted",
        "adPaused",
        "adResumed"
})
@ListensFor(events = {
        "didPlay",
        "didPause",
        "completed"
})
public class AdBreakComponent extends AbstractComponent implements AdTimelineListener {

    // Single listener shared by all three subscriptions; it picks its action from the event type.
    public EventListener eventListener;
    public final AdTimelineComponent adTimeline;
    // Registered playhead listeners. Because this is a HashSet, a listener added twice is called
    // once per callback, and the call order is not fixed.
    public final Set<PlayheadListener> listeners = new HashSet<>();
    // Forwards each playhead callback to every listener in the set, so the event handler needs
    // only this one target.
    public final PlayheadListener playbackListener = new PlayheadListener() {
        @Override
        public void onPlayheadChanged(long playheadPosition) {
            for (final PlayheadListener listener : listeners) {
                listener.onPlayheadChanged(playheadPosition);
            }
        }

        @Override
        public void onSeekRequested(long seekPosition) {
            for (final PlayheadListener listener : listeners) {
                listener.onSeekRequested(seekPosition);
            }
        }

        @Override
        public void onComplete(long playheadPosition) {
            for (final PlayheadListener listener : listeners) {
                listener.onComplete(playheadPosition);
            }
        }
    };
    // Null until setAnalyticsReporter is called; onTimelineChanged dereferences it.
    public AdViewabilityComponent analyticsReporter;

    /**
     * Creates an instance of {@link AdBreakComponent}.
     *
     * @param emitter the event emitter.
     */
    public AdBreakComponent(@NonNull final EventEmitter emitter, @NonNull AdTimelineComponent adTimeline) {
        super(emitter, AdBreakComponent.class);
        this.adTimeline = adTimeline;
        eventListener = event -> {
            String eventType = event.getType();
            switch (eventType) {
                case "didPlay":
                    // Prefers the long property and falls back to the int one: an event carrying
                    // only playheadPosition 4000 yields 4000L.
                    long playheadPosition = event.properties.containsKey("playheadPositionLong") ? event.getLongProperty("playheadPositionLong") : event.getIntegerProperty("playheadPosition");
                    playbackListener.onPlayheadChanged(playheadPosition);
                    emitAdResumed(event);
                    break;
                case "didPause":
                    long seekPosition = event.properties.containsKey("playheadPositionLong") ? event.getLongProperty("playheadPositionLong") : event.getIntegerProperty("playheadPosition");
                    // A pause is forwarded to listeners as a seek request at the paused position.
                    playbackListener.onSeekRequested(seekPosition);
                    emitAdPaused(event);
                    break;
                case "completed":
                    // On completion the media duration, not the playhead, is passed as the end
                    // position, with the same long-then-int fallback.
                    long playheadEnd = event.properties.containsKey("durationLong") ? event.getLongProperty("durationLong") : event.getIntegerProperty("duration");
                    playbackListener.onComplete(playheadEnd);
            }
        };
        // Only these three types are subscribed, so the switch needs no default case.
        addListener("didPlay", eventListener);
        addListener("didPause", eventListener);
        addListener("completed", eventListener);
    }

    @Override
    public void onTimelineLoaded(AdTimeline adTimeline) {
    }

    @Override
    public void onTimelineChanged(AdTimeline adTimeline) {
        Map<String, Object> adBreakProperties = createBreakProperties(adTimeline);
        // Builds the insight with the ad_mode_complete label; this throws NullPointerException if
        // no reporter has been set.
        adBreakProperties.put("adInsights", analyticsReporter.buildPodInsight("ad_mode_complete", adTimeline));
        eventEmitter.emit("adBreakCompleted", adBreakProperties);
    }

    /**
     * Adds an {@link PlayheadListener}.
     *
     * @param listener the listener.
     */
    public void addPlaybackListener(@NonNull final PlayheadListener listener) {
        // The set ignores duplicates; a listener stays registered until clearPlaybackListeners or
        // removeListeners runs.
        listeners.add(listener);
    }

    /**
     * Returns a copy of the properties with the current ad's id and title added.
     */
    @NonNull
    public final Map<String, Object> withAdMetadata(Map<String, Object> properties) {
        // Copies first so the caller's map, here an event's own properties, is left unchanged;
        // with no current ad the copy comes back without adId or adTitle.
        HashMap<String, Object> updatedProperties = new HashMap<>(properties);
        AdUnit adUnit = adTimeline.getCurrentAdMetadata();
        if (adUnit != null) {
            String adId = adUnit.getId();
            updatedProperties.put("adId", adId);
            String adTitle = adUnit.getTitle();
            updatedProperties.put("adTitle", adTitle);
        }

        return updatedProperties;
    }

    public final void emitAdPaused(@NonNull final Event event) {
        // Outside an ad, a pause produces no adPaused event, though the playhead callbacks have
        // already run.
        if (adTimeline.isPlayingAd()) {
            eventEmitter.emit("adPaused", withAdMetadata(event.properties));
        }
    }

    public final void emitAdResumed(@NonNull final Event event) {
        if (adTimeline.isPlayingAd()) {
            eventEmitter.emit("adResumed", withAdMetadata(event.properties));
        }
    }

    /**
     * Returns ad break event properties.
     */
    public final Map<String, Object> createBreakProperties(AdTimeline adTimeline) {
        Map<String, Object> properties = new HashMap<>();
        // The int and long keys carry the same span: a span of 30000 gives duration 30000 and
        // durationLong 30000L, and a span beyond int range is truncated only in the int key.
        properties.put("duration", (int) adTimeline.getSpan());
        properties.put("durationLong", adTimeline.getSpan());
        // Playhead positions are fixed at zero; stitchedPosition is the break start truncated to
        // int, with no long counterpart.
        properties.put("playheadPosition", 0);
        properties.put("playheadPositionLong", 0L);
        properties.put("stitchedPosition", (int) adTimeline.getStartTime());
        properties.put("adPod", adTimeline);
        return properties;
    }

    @Override
    public void removeListeners() {
        // Also empties the playback listener set, so no PlayheadListener receives further
        // callbacks from this component.
        super.removeListeners();
        clearPlaybackListeners();
    }

    public void clearPlaybackListeners() {
        listeners.clear();
    }

    // Returns this so the call can be chained after construction.
    public AdBreakComponent setAnalyticsReporter(AdViewabilityComponent analyticsReporter) {
        this.analyticsReporter = analyticsReporter;
        return this;
    }

}
