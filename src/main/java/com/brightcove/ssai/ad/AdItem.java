package com.brightcove.ssai.ad;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * <p><b>{@link AdItem}</b> interface represents an ad video creative and supporting data.
 * Implementations receive a specific ad type.</p>
 * @param <T> the type of the creative payload carried by the ad item.
 */
public interface AdItem<T> {

    /**
     * Sentinel for a missing ad, compared by identity in VastAdMapper. Positions and duration are
     * -1, trackers are empty, clicks and payload are null, and the type is UNSUPPORTED.
     */
    AdItem<?> EMPTY = new AdItem<Object>() {

        @Override
        public long getStart() {
            return -1L;
        }

        @Override
        public long getEnd() {
            return -1L;
        }

        @Override
        public long getSkipOffset() {
            return -1L;
        }

        @SuppressWarnings("NullableProblems")
        @NonNull
        @Override
        public List<com.brightcove.ssai.tracking.TrackingItem> getTrackers(@NonNull TrackingEventType eventType) {
            // An empty list keeps the non-null contract, so callers need no null check.
            return Collections.emptyList();
        }

        @Override
        public AdMedia getClicks() {
            // Unlike getTrackers, clicks and payload may be null, so callers must check them.
            return null;
        }

        @Override
        public Object getPayload() {
            return null;
        }

        @SuppressWarnings("NullableProblems")
        @NonNull
        @Override
        public AdUnit.TrackingType getType() {
            return AdUnit.TrackingType.UNSUPPORTED;
        }

        @Override
        public long getDuration() {
            return -1L;
        }

    };

    /**
     * @return ad start position in a video timeline
     * @see #getSkipOffset
     * @see #getEnd
     */
    long getStart();

    /**
     * @return end position in a video timeline
     * @see #getStart
     * @see #getDuration
     */
    long getEnd();

    /**
     * @return a creative's skip offset leaving some leading seconds of ad start for watching.
     * @see #getStart
     */
    long getSkipOffset();

    /**
     * @param eventType ad-unit tracking event
     *
     * @return a non-null list of tracking items specified for tracking event {@code eventType}
     */
    @NonNull
    List<com.brightcove.ssai.tracking.TrackingItem> getTrackers(@NonNull TrackingEventType eventType);

    /**
     * @return a media click events
     */
    AdMedia getClicks();

    /**
     * <p><b>getPayload</b> returns the creative instance the ad item was created from.
     * @return a creative instance
     */
    T getPayload();

    /**
     * @return a total ad creative duration time in milliseconds
     */
    long getDuration();

    /**
     * @return a current resource type
     */
    @NonNull
    AdUnit.TrackingType getType();

}
