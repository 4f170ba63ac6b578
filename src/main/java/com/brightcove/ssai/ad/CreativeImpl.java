/*
 * Holds one creative's kind, timing, URI, click media, payload and per-event trackers in final
 * fields and exposes them through the AdItem getters.
 */
package com.brightcove.ssai.ad;

import androidx.annotation.NonNull;

import com.brightcove.player.util.collection.Multimap;
import com.brightcove.ssai.tracking.TrackingItem;

import java.net.URI;
import java.util.List;

public class CreativeImpl<T> implements AdItem<T> {
    public final AdUnit.TrackingType kind;
    public final long startTime;
    public final long endTime;
    /**
     * getSkipOffset returns this value, and nothing here relates it to startTime or endTime.
     */
    public final long lastTime;
    public final URI uri;
    public final T payload;
    public final AdMedia media;
    /**
     * Keyed by TrackingEventType; several trackers may share one event.
     */
    public final Multimap<com.brightcove.ssai.ad.TrackingEventType, TrackingItem> trackers;

    public CreativeImpl(@NonNull AdUnit.TrackingType kind,
                        long startTime,
                        long endTime,
                        long lastTime,
                        URI uri,
                        @NonNull Multimap<com.brightcove.ssai.ad.TrackingEventType, TrackingItem> trackers,
                        AdMedia media,
                        @NonNull T payload) {
        this.kind = kind;
        this.startTime = startTime;
        this.endTime = endTime;
        this.lastTime = lastTime;
        this.uri = uri;
        this.trackers = trackers;
        this.media = media;
        this.payload = payload;
    }

    @Override
    public long getStart() {
        return startTime;
    }

    @Override
    public long getEnd() {
        return endTime;
    }

    @Override
    public long getSkipOffset() {
        return lastTime;
    }

    @NonNull
    @Override
    public List<TrackingItem> getTrackers(@NonNull com.brightcove.ssai.ad.TrackingEventType trackingType) {
        return trackers.get(trackingType);
    }

    @Override
    public AdMedia getClicks() {
        return media;
    }

    @Override
    public T getPayload() {
        return payload;
    }

    @Override
    public long getDuration() {
        // Duration is derived rather than stored: a start of 40000 and an end of 55000 give 15000,
        // and the result is negative if the end comes before the start.
        return endTime - startTime;
    }

    @NonNull
    @Override
    public AdUnit.TrackingType getType() {
        // FallbackAdVariant treats a creative as linear only when this kind is LINEAR.
        return kind;
    }
}
