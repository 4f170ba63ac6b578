/*
 * Creates ad units. A real ad becomes a WrappedAd, while one shared EmptyAd marks an ad that
 * mapped to nothing. Mappers return getEmpty() for unusable input, and callers must filter with
 * isNotEmpty before reading timing or identity, because many EmptyAd getters throw.
 */
package com.brightcove.ssai.ad;

import androidx.annotation.NonNull;

import com.brightcove.player.util.collection.Multimap;
import com.brightcove.ssai.tracking.TrackingItem;

import java.util.Collections;
import java.util.List;

public class AdFactory {


    /**
     * This is the one shared empty instance, and isNotEmpty depends on comparing against this
     * exact reference.
     */
    public static final AdUnit EMPTY = new EmptyAd();

    /**
     * Factory
     *
     * @param id
     * @param title
     * @param adSystem
     * @param variants
     * @param trackers
     * @param sourceAd
     * @param creativeId
     * @param adId
     * @return
     */
    public static <T, T2> AdUnit createAd(@NonNull String id, @NonNull String title, @NonNull String adSystem,
                                          @NonNull AdVariant<? extends T2> variants, @NonNull Multimap<AdUnit.AdEvent, TrackingItem> trackers,
                                          @NonNull T sourceAd, String creativeId, String adId) {
        // Only id, title, system, variant, trackers and source are marked non-null; creativeId and
        // adId may be null and are stored as given.
        return new WrappedAd<>(id, title, adSystem, variants, trackers, sourceAd, creativeId, adId);
    }

    public static AdUnit getEmpty() {
        return EMPTY;
    }

    /**
     * Whether the given ad is not the empty ad
     *
     * @param result
     * @return
     */
    public static boolean isNotEmpty(AdUnit result) {
        // Compares by reference, so only EMPTY counts as empty; a separately constructed EmptyAd
        // would be reported as not empty.
        return result != EMPTY;
    }

    /**
     * Times, duration, id, title, ad system, source and variant value throw
     * UnsupportedOperationException; the other getters return neutral values such as -1, false,
     * null, empty lists or UNSUPPORTED.
     */
    public static final class EmptyAd implements AdUnit {
        @Override
        public long getStartTime() {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getEndTime() {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getSkipOffset() {
            return -1;
        }

        @Override
        public boolean isLinear() {
            return false;
        }

        @Override
        public AdMedia getMedia() {
            return null;
        }

        @Override
        public boolean hasVariants() {
            return false;
        }

        @NonNull
        @Override
        public Object getVariantValue() {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getDuration() {
            // AdBreakMapper reads durations only after isNotEmpty, so that path never reaches this
            // throw.
            throw new UnsupportedOperationException();
        }

        @NonNull
        @Override
        public String getId() {
            throw new UnsupportedOperationException();
        }

        @NonNull
        @Override
        public String getTitle() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getCreativeId() {
            return null;
        }

        @NonNull
        @Override
        public String getAdSystem() {
            throw new UnsupportedOperationException();
        }

        @NonNull
        @Override
        public Object getSourceAd() {
            throw new UnsupportedOperationException();
        }

        @NonNull
        @Override
        public List<TrackingItem> getTrackingItems(@NonNull TrackingEventType trackingEvent, @NonNull TrackingType trackingType) {
            // An empty list rather than null keeps the NonNull contract for tracking lookups.
            return Collections.emptyList();
        }

        @NonNull
        @Override
        public AdKind getAdKind() {
            return AdKind.UNSUPPORTED;
        }

        @Override
        public String getCreativeAdId() {
            return null;
        }

        @Override
        public Object getRawValue() {
            return null;
        }

        @NonNull
        @Override
        public List<TrackingItem> getEventTrackers(AdEvent event) {
            return Collections.emptyList();
        }
    }
}
