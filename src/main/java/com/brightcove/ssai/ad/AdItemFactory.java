/*
 * Builds AdItem objects by passing a fixed AdUnit.TrackingType, the timing values, the tracker
 * multimap, the click media and the creative payload to the CreativeImpl constructor. Companion
 * and linear items differ only in their type and in whether they carry a resource URI.
 */
package com.brightcove.ssai.ad;

import androidx.annotation.NonNull;

import com.brightcove.player.util.collection.Multimap;

import java.net.URI;

public class AdItemFactory {

    public static <T> AdItem createCompanionItem(long start, long end,
                                                 long skipOffset,
                                                 @NonNull URI resource,
                                                 @NonNull Multimap<TrackingEventType, com.brightcove.ssai.tracking.TrackingItem> trackingEvents,
                                                 AdMedia clickEvents,
                                                 @NonNull T companion) {
        // The resource URI is passed only here, so only companion items have one.
        return new CreativeImpl<>(AdUnit.TrackingType.COMPANION, start, end, skipOffset, resource, trackingEvents, clickEvents, companion);
    }

    public static <T> AdItem createLinearItem(long start, long end,
                                              long skipOffset,
                                              @NonNull Multimap<TrackingEventType, com.brightcove.ssai.tracking.TrackingItem> trackingEvents,
                                              AdMedia clickEvents,
                                              @NonNull T linear) {
        // Linear items pass null as the resource because their media is the linear creative
        // itself.
        return new CreativeImpl<>(AdUnit.TrackingType.LINEAR, start, end, skipOffset, null, trackingEvents, clickEvents, linear);
    }
}
