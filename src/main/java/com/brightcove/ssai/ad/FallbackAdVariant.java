/*
 * Combines one primary creative with an ordered list of fallback creatives. Timing, skip offset,
 * media, linearity, duration and source payload all come from the primary. The first fallback
 * supplies the variant value and the default tracking items.
 */
package com.brightcove.ssai.ad;

import androidx.annotation.NonNull;

import com.brightcove.ssai.tracking.TrackingItem;

import java.util.Collections;
import java.util.List;

/**
 * Implements ordered collection with primary/fallback.
 */

public class FallbackAdVariant<T> implements AdVariant<T> {

    /**
     * Data fields
     */
    public final AdItem<? extends T> primary;
    public final List<AdItem<? extends T>> fallbacks;

    public FallbackAdVariant(@NonNull AdItem<? extends T> primary, @NonNull List<AdItem<? extends T>> fallbacks) {
        this.primary = primary;
        // The fallbacks list is kept by reference, not copied.
        this.fallbacks = fallbacks;
    }

    @Override
    public long getStartTime() {
        return primary.getStart();
    }

    @Override
    public long getEndTime() {
        return primary.getEnd();
    }

    @Override
    public long getSkipOffset() {
        return primary.getSkipOffset();

    }

    @Override
    public boolean isLinear() {
        return primary.getType().equals(AdUnit.TrackingType.LINEAR);
    }

    @Override
    public AdMedia getMedia() {
        return primary.getClicks();
    }

    @Override
    public boolean hasVariants() {
        return !fallbacks.isEmpty();
    }

    @Override
    public T getVariantValue() {
        // Returns null, not an empty value, when there are no fallbacks.
        return hasVariants() ? fallbacks.get(0).getPayload() : null;
    }

    @Override
    public long getDuration() {
        return primary.getDuration();
    }

    @NonNull
    @Override
    public List<TrackingItem> getTrackingItems(@NonNull TrackingEventType trackingEvent) {
        // Reads the first fallback, so with no fallbacks this returns an empty list.
        return getFallbackTrackersAt(0, trackingEvent);
    }

    @NonNull
    @Override
    public List<TrackingItem> getFallbackTrackers(@NonNull TrackingEventType trackingEvent) {
        // Returns the primary creative's trackers, not a fallback's.
        return primary.getTrackers(trackingEvent);
    }

    @NonNull
    @Override
    public T getSourcePayload() {
        return primary.getPayload();
    }

    @NonNull
    public final List<TrackingItem> getFallbackTrackersAt(int depth, @NonNull TrackingEventType trackingEvent) {
        // Returns fallback number depth when 0 <= depth < size: with two fallbacks, depth 1 gives
        // the second, while depth 2 or -1 gives an empty list.
        for(int i = 0; i < fallbacks.size(); i++) {
            if (i == depth) {
                return fallbacks.get(i).getTrackers(trackingEvent);
            }
        }
        return Collections.emptyList();
    }

}
