/*
 * Implements AdUnit for a real ad. Fixed identity data (ids, title, ad system, source ad) is
 * combined with an AdVariant that supplies all timing, skip, media and variant values. Event
 * trackers keyed by AdEvent are held here. Per-event tracking lists come from the variant, chosen
 * by whether linear or companion trackers are requested. getAdKind always answers STANDARD.
 */
package com.brightcove.ssai.ad;

import androidx.annotation.NonNull;

import com.brightcove.player.logging.Log;
import com.brightcove.player.util.collection.Multimap;
import com.brightcove.ssai.tracking.TrackingItem;

import java.util.Collections;
import java.util.List;

/**
 * Media ad unit
 */
public class WrappedAd<T> implements AdUnit<T> {
    /**
     * log tag
     */
    public static final String TAG = "j";

    /**
     * data fields
     */
    public final String title;
    /**
     * The timing, skip, media, linearity and duration getters all forward to this variant
     * unchanged.
     */
    public final AdVariant<? extends T> variants;
    public final String adId;
    public final String adSystem;
    public final String creativeId;
    public final String creativeAdId;
    public final T source;
    public final Multimap<AdEvent, TrackingItem> trackers;

    /**
     * Constructor
     * @param id
     * @param title
     * @param adSystem
     * @param variants
     * @param trackers
     * @param source
     */
    public WrappedAd(@NonNull String id, @NonNull String title, @NonNull String adSystem,
              @NonNull AdVariant<? extends T> variants, @NonNull Multimap<AdEvent, TrackingItem> trackers, @NonNull T source, String creativeId, String creativeAdId) {
        this.adId = id;
        this.title = title;
        this.adSystem = adSystem;
        this.creativeId = creativeId;
        this.creativeAdId = creativeAdId;
        this.variants = variants;
        this.trackers = trackers;
        this.source = source;
    }

    @Override
    public long getStartTime() {
        return variants.getStartTime();
    }

    @Override
    public long getEndTime() {
        return variants.getEndTime();
    }

    @Override
    public long getSkipOffset() {
        return variants.getSkipOffset();
    }

    @Override
    public boolean isLinear() {
        return variants.isLinear();
    }

    @Override
    public AdMedia getMedia() {
        return variants.getMedia();
    }

    @Override
    public boolean hasVariants() {
        return variants.hasVariants();
    }

    @NonNull
    @Override
    public T getVariantValue() {
        // Returns the variant's source payload; the first-variant value comes from getRawValue
        // instead.
        return variants.getSourcePayload();
    }

    @Override
    public long getDuration() {
        return variants.getDuration();
    }

    @NonNull
    @Override
    public String getId() {
        return adId;
    }

    @NonNull
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @NonNull
    @Override
    public String getAdSystem() {
        return adSystem;
    }

    @NonNull
    @Override
    public T getSourceAd() {
        return source;
    }

    @NonNull
    @Override
    public List<TrackingItem> getTrackingItems(@NonNull final TrackingEventType trackingEvent, @NonNull TrackingType trackingType) {
        switch(trackingType) {
            case LINEAR:
                // LINEAR uses the variant's fallback trackers, which for a FallbackAdVariant are
                // the primary creative's trackers.
                return variants.getFallbackTrackers(trackingEvent);
            case COMPANION:
                // COMPANION uses the variant's tracking items, which for a FallbackAdVariant are
                // the first fallback's, or an empty list when there are no fallbacks.
                return variants.getTrackingItems(trackingEvent);
            default:
                // UNSUPPORTED ends up here and is logged as an error rather than thrown.
                Log.e(TAG, "Type not supported: " + trackingType);
                return Collections.emptyList();
        }
    }

    @NonNull
    @Override
    public AdKind getAdKind() {
        return AdKind.STANDARD;
    }

    @Override
    public String getCreativeAdId() {
        return creativeAdId;
    }

    @Override
    public T getRawValue() {
        // For a FallbackAdVariant this is the first fallback's payload, or null when there are
        // none.
        return variants.getVariantValue();
    }

    @NonNull
    @Override
    public List<TrackingItem> getEventTrackers(AdEvent event) {
        // Trackers are keyed by AdEvent, separate from the TrackingEventType trackers kept on the
        // variant.
        return trackers.get(event);
    }

    @NonNull
    @Override
    public String toString() {
        // Only the title is used, so two ads with the same title print the same text.
        return title;
    }
}
