package com.brightcove.ssai.ad;

import androidx.annotation.NonNull;

import com.brightcove.ssai.tracking.TrackingItem;

import java.util.List;

/**
 * Base generalized ad
 */
public interface AdUnit<T> {

    /**
     * Ad kind
     */
    public enum AdKind {
        /**
         * SLATE is what AdPod.hasSlate looks for. EmptyAd reports UNSUPPORTED and WrappedAd always
         * reports STANDARD.
         */
        UNSUPPORTED,
        STANDARD,
        SLATE
    }

    /**
     * InLineAdMapper.collectTrackers only fills IMPRESSION and ERROR; UNSUPPORTED never receives
     * trackers there.
     */
    enum AdEvent {
        UNSUPPORTED,
        IMPRESSION,
        ERROR
    }

    /**
     * WrappedAd.getTrackingItems sends LINEAR to the primary item's trackers and COMPANION to the
     * first fallback's trackers. Anything else is logged and gives an empty list.
     */
    enum TrackingType {
        LINEAR,
        COMPANION,
        UNSUPPORTED
    }

    /**
     * Starting offset for this Ad.
     * @return
     */
    long getStartTime();

    /**
     * Ending offset for this Ad.
     * @return
     */
    long getEndTime();

    /**
     * Offset to allow skipping on this Ad
     * @return
     */
    long getSkipOffset();

    /**
     * Returns whether this type of Ad is of Linear type
     * @return
     */
    boolean isLinear();

    /**
     * Return the media (click links) associated with this Ad
     * @return
     */
    AdMedia getMedia();

    /**
     * Returns whether this unit has variants
     * @return
     */
    boolean hasVariants();

    /**
     * Returns the payload of the primary variant.
     * @return
     */
    @NonNull
    T getVariantValue();

    /**
     * Duration (milliseconds) of this advertisement.
     * @return
     */
    long getDuration();

    /**
     * Advertisement Id
     */
    @NonNull
    String getId();

    /**
     * Title of this Ad
     * @return
     */
    @NonNull
    String getTitle();

    /**
     * May be null. It is null for the empty ad and when the first creative has no id.
     */
    String getCreativeId();

    /**
     * adSystem
     * @return
     */
    @NonNull
    String getAdSystem();

    /**
     * original ad type without transformations
     * @return
     */
    @NonNull
    T getSourceAd();

    /**
     * Returns tracking items (URI of trackers) for this Ad according to the TrackingEventType
     * given and the type of ads (Linear or Companion).
     * @param trackingEvent
     * @param trackingType
     * @return
     */
    @NonNull
    List<TrackingItem> getTrackingItems(@NonNull TrackingEventType trackingEvent, @NonNull TrackingType trackingType);

    /**
     * Ad kind
     * @return
     */
    @NonNull
    AdKind getAdKind();

    /**
     * Creative ad id
     * @return
     */
    String getCreativeAdId();

    /**
     * Value of the first variant, if any
     * @return
     */
    T getRawValue();

    /**
     * Trackers registered for the given ad event
     * @return
     */
    @NonNull
    List<TrackingItem> getEventTrackers(AdEvent event);

}
