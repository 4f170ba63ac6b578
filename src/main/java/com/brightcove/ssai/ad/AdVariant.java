package com.brightcove.ssai.ad;

import androidx.annotation.NonNull;

import com.brightcove.ssai.tracking.TrackingItem;

import java.util.List;

/**
 * A Variant is a group of AdSources, each with its own video content information and a general
 * way to retrieve tracking information.
 */
public interface AdVariant<T> {

    /**
     * Offset for this variant.
     * @return
     */
    public long getStartTime();

    /**
     * Ending offset for this variant.
     * @return
     */
    public long getEndTime();

    /**
     * Offset to allow skipping on this Variant
     * @return
     */
    long getSkipOffset();

    /**
     * Returns whether this type of Ad is of Linear type
     * @return true
     */
    boolean isLinear();
    /**
     * Return the media (click links) associated with this Variant
     * @return media
     */
    AdMedia getMedia();
    /**
     * Returns whether this unit has variants
     * @return true
     */
    boolean hasVariants();

    /**
     * Value of the first variant if this unit has variants.
     * @return variant value
     */
    T getVariantValue();

    /**
     * Length of playable video
     * @return duration in milliseconds
     */
    long getDuration();

    /**
     * Returns tracking items (URI of trackers) for this Variant according to the TrackingEventType given.
     * @param trackingEvent
     * @return list of tracking items
     */
    @NonNull
    public List<TrackingItem> getTrackingItems(@NonNull TrackingEventType trackingEvent);

    /**
     * Returns the trackers of the primary item
     * @param trackingEvent tracking type
     * @return primary item trackers
     */
    @NonNull
    List<TrackingItem> getFallbackTrackers(@NonNull TrackingEventType trackingEvent);

    /**
     * Return an opaque type associated with the source of this group. It can be used to obtain
     * additional information of any ad source in the group.
     * @return the source of this Variant
     */
    @NonNull
    T getSourcePayload();

}
