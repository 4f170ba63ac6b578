package com.brightcove.ssai.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brightcove.player.data.Optional;

import java.util.Collections;
import java.util.List;

/**
 * <b>SlateAd</b> class represents a slate ad placeholder covering a playback interval.
 */
public class SlateAd implements AdUnit {

    /**
     * Positions are absolute in the whole video timeline. They are fixed at construction, with
     * start always strictly before end.
     */
    public final long startPosition;
    public final long endPosition;
    public final String adId;
    public final String title;
    public final String description;

    /**
     * Creates a slate ad with given playback interval.
     * @param start absolute start position for a slate ad
     * @param end absolute end position for the slate ad
     */
    public SlateAd(long start, long end) {
        // Equal positions are rejected too, so (5,000, 5,000) throws and an empty interval cannot
        // be built.
        if (start >= end) {
            throw new IllegalArgumentException("The absolute start position cannot be greater " +
                                               "or equal than the absolute end position");
        }
        this.startPosition = start;
        this.endPosition = end;
        // Empty strings rather than null satisfy the @NonNull getters for id, title and ad system.
        this.adId = "";
        this.title = "";
        this.description = "";
    }

    /**
     * @return a start position for a slot-ad absolute position in whole video timeline
     * @see #getEndTime
     */
    @Override
    public long getStartTime() {
        return startPosition;
    }

    /**
     * @return an absolute end position in a video timeline
     * @see #getStartTime
     */
    @Override
    public long getEndTime() {
        return endPosition;
    }

    /**
     * @return a skip offset leaving some seconds of a creative start for watching
     */
    @Override
    public long getSkipOffset() {
        // Fixed at -1, because a slate has no creative to take a skip offset from.
        return -1L;
    }

    /**
     * @return {@code true} for a linear type
     */
    @Override
    public boolean isLinear() {
        return true;
    }

    /**
     * @return a linear ad media clicks if any, {@code null} otherwise.
     */
    @Override
    public AdMedia getMedia() {
        // Slates have no clicks, so callers must handle null.
        return null;
    }

    /**
     * @return {@code true} if a linear format variants are available, {@code false} otherwise.
     */
    @Override
    public boolean hasVariants() {
        return false;
    }

    /**
     * @return a current linear-mode format variant
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public Object getVariantValue() {
        // Optional.empty() instead of null keeps the @NonNull contract.
        return Optional.empty();
    }

    /**
     * @return a duration of the ad object in whole video timeline
     */
    @Override
    public long getDuration() {
        // The interval length, e.g. 5,000 to 35,000 gives 30,000. The constructor check makes it
        // positive for ordinary positions.
        return endPosition - startPosition;
    }

    /**
     * @return an ad id. Returns a non-null value
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public String getId() {
        return adId;
    }

    /**
     * @return an ad title. Returns a non-null value
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * @return an ad creative id.
     */
    @Nullable
    @Override
    public String getCreativeId() {
        return null;
    }

    /**
     * @return an ad system name. Returns a non-null value
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public String getAdSystem() {
        // Returns the description field, which is always empty.
        return description;
    }

    /**
     * @return an ad source object received from an ad tag.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public Object getSourceAd() {
        return Optional.empty();
    }

    /**
     * @param trackingEvent tracking event type to get requested tracking item.
     * @param creativeType  an ad creative type to get requested tracking item.
     *
     * @return a list of tracking items for request tracking creative type
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public List<com.brightcove.ssai.tracking.TrackingItem> getTrackingItems(@NonNull com.brightcove.ssai.ad.TrackingEventType trackingEvent, @NonNull TrackingType creativeType) {
        // A slate has no trackers for any event or creative type.
        return Collections.emptyList();
    }

    /**
     * @return an ad type
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public AdKind getAdKind() {
        return AdKind.SLATE;
    }

    /**
     * @return an ad isci id.
     */
    @Nullable
    @Override
    public String getCreativeAdId() {
        return null;
    }

    /**
     * @return a raw value, empty for a slate ad.
     */
    @Nullable
    @Override
    public Object getRawValue() {
        // Returns Optional.empty() rather than null, as getSourceAd does.
        return Optional.empty();
    }

    /**
     * @return a list of tracking items for the given event.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public List<com.brightcove.ssai.tracking.TrackingItem> getEventTrackers(AdUnit.AdEvent trackingEvent) {
        return Collections.emptyList();
    }

}
