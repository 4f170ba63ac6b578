/*
 * Sets up server-side ad insertion for a live stream by building a dynamic timeline and installing
 * a VmapFrameListener on the video display. That listener adds ads to the timeline from metadata
 * frames. Overlay and tracking configs are passed on to the listeners registered here. Duration
 * changes reset the timeline's range, and a stop event resets the timeline.
 */
package com.brightcove.ssai.live;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.model.Video;
import com.brightcove.player.util.Objects;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.data.model.AdRequest;
import com.brightcove.ssai.data.source.AdDataCallback;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.TimelineFactory;
import com.brightcove.ssai.tracking.TrackingConfig;
import com.brightcove.ssai.tracking.TrackingConfigListener;
import com.brightcove.ssai.ui.AdEventSink;
import com.brightcove.ssai.ui.AdMarkerEvent;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.HashSet;
import java.util.Set;

@Emits(events = {})
@ListensFor(events = {"videoDurationChanged", "stop"})
@Instrumented
public class LiveSsaiComponent extends AbstractComponent {

    public static final String TAG = LiveSsaiComponent.class.getSimpleName();

    @NonNull
    public final Timeline timeline;

    @NonNull
    public final Set<AdEventSink> overlayListeners = new HashSet<>();

    @NonNull
    public final Set<TrackingConfigListener> trackingListeners = new HashSet<>();

    public LiveSsaiComponent(@NonNull final BaseVideoView videoView, @NonNull Video video,
                             @NonNull AdDataCallback<Pair<AdRequest, Timeline>> callback) throws Exception {
        super(videoView.getEventEmitter(), LiveSsaiComponent.class);
        // if a durationChanged with valid minPosition is received it will be updated:
        addListener("videoDurationChanged", event -> {
            // The long-valued keys are used only when both duration and min position exist in long
            // form. Otherwise the integer properties are read and widened to long.
            if (event.properties.containsKey("durationLong") &&
                    event.properties.containsKey("minPositionLong")) {
                updateTimeline(
                        event.getLongProperty("durationLong"),
                        event.getLongProperty("minPositionLong"),
                        event.getLongProperty("liveWindowDurationLong"));
            } else {
                updateTimeline(
                        event.getLongProperty("duration"),
                        event.getIntegerProperty("minPosition"),
                        event.getIntegerProperty("liveWindowDuration"));
            }
        });

        final AdRequest adRequest = AdRequest.forDynamic(video);
        timeline = TimelineFactory.create(adRequest);
        // The mapper reads ads back from the same timeline that addAd fills. Configs go through
        // this component's dispatch methods, so listeners added after construction still receive
        // them.
        VmapFrameListener frameListener = new VmapFrameListener(new LiveTimelineMapper(timeline), timeline::addAd, this::dispatchOverlayConfig, this::dispatchTracking);
        videoView.getVideoDisplay().setTextInformationFrameListener(frameListener);

        Pair<AdRequest, Timeline> result = Pair.create(adRequest, timeline);

        // Posting defers onSuccess to the view's message queue, so the callback runs after the
        // constructor has returned.
        videoView.post(() -> deliverResult(callback, result));

        addListener("stop", event -> timeline.reset());
    }

    // The raw callback type is why the unchecked warning is suppressed; the pair is forwarded
    // unchanged.
    public static void deliverResult(AdDataCallback callback, Pair<AdRequest, Timeline> result) {
        //noinspection unchecked
        callback.onSuccess(result);
    }

    // Listeners are called in HashSet order, which is unspecified.
    public final void dispatchOverlayConfig(@NonNull AdMarkerEvent overlayConfig) {
        for (AdEventSink listener : overlayListeners) {
            listener.onAdMarkerEvent(overlayConfig);
        }
    }

    // Returns false when an equal listener is already registered, so a listener added twice is
    // called once.
    public boolean addOverlayConfigListener(@NonNull AdEventSink listener) {
        Objects.requireNonNull(listener, "AdOverlayConfigListener must not be null");
        return overlayListeners.add(listener);
    }

    public boolean addTrackingListener(@NonNull TrackingConfigListener listener) {
        Objects.requireNonNull(listener, "TrackingConfigListener must not be null");
        return trackingListeners.add(listener);
    }

    public final void dispatchTracking(@NonNull TrackingConfig trackingConfig) {
        for (TrackingConfigListener listener : trackingListeners) {
            listener.onConfigChanged(trackingConfig);
        }
    }

    public void clearOverlayListeners() {
        overlayListeners.clear();
    }

    public void clearTrackingListeners() {
        trackingListeners.clear();
    }

    // When duration is -1 the range runs from minPosition to minPosition plus the window, so a min
    // of 60000 and a window of 30000 give 60000..90000. Any other duration gives 0..duration and
    // discards minPosition, so a duration of 120000 gives 0..120000.
    public final void updateTimeline(long duration, long minPosition, long liveWindowDuration) {
        long newPosition = minPosition;
        String positionUpdate;
        if (duration == -1L) {
            // Calculate a max position from windowDuration.
            newPosition += liveWindowDuration;
            positionUpdate = String.format("minPosition + windowDuration: minPosition %s maxPosition %s windowDuration %s",
                    minPosition, newPosition, liveWindowDuration);
        } else {
            newPosition = duration;
            positionUpdate = String.format("duration: maxPosition: %s duration: %s",
                    newPosition, duration);
            minPosition = 0;
        }
        LogInstrumentation.d(TAG, String.format("updateTimeline - setting maxPosition to %s", positionUpdate));
        timeline.updateRange(minPosition, newPosition);
    }
}
