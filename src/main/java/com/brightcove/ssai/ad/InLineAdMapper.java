/*
 * Maps one VAST ad into an AdUnit that starts at a given time. apply accepts only in-line ads and
 * reads the id, title and ad system, replacing null with the empty string. It gathers impression
 * and error trackers and maps the ad's creative list through a VastAdMapper built with the maximum
 * duration. A linear result is wrapped with AdFactory.createAd; otherwise the shared empty ad is
 * returned.
 */
package com.brightcove.ssai.ad;

import androidx.annotation.NonNull;

import com.brightcove.iabparser.vast.Ad;
import com.brightcove.iabparser.vast.Creative;
import com.brightcove.iabparser.vast.Impression;
import com.brightcove.iabparser.vast.InLine;
import com.brightcove.player.util.collection.Multimap;
import com.brightcove.player.util.functional.Function2;
import com.brightcove.ssai.exception.AdException;
import com.brightcove.ssai.tracking.TrackingItem;

import java.net.URI;
import java.util.List;

/**
 * Turns a VAST InLine Ad into an AdUnit instance.
 */
public class InLineAdMapper implements Function2<Ad, Long, AdUnit> {

    /**
     * Data fields
     */
    public final VastAdMapper sequencer;

    /**
     * Constructor
     * @param maxDuration
     */
    public InLineAdMapper(long maxDuration) {
        // One VastAdMapper is built per InLineAdMapper and reused for every ad it maps.
        this.sequencer = new VastAdMapper(maxDuration);
    }

    @NonNull
    @Override
    public AdUnit apply(@NonNull Ad ad, @NonNull Long startTime) throws Exception {

        // Any other ad type throws an AdException, which propagates out of AdBreakMapper.apply and
        // stops the whole break from mapping.
        if (ad.getType() != Ad.Type.IN_LINE) {
            throw new AdException("non-InLine adType is not supported");
        }

        InLine source = ad.getInLine();
        String id = ad.getId() == null ? "" : ad.getId();
        String title = source.getAdTitle() == null ? "" : source.getAdTitle();
        String adSystem = source.getAdSystem() != null ? source.getAdSystem() : "";

        // Trackers are gathered before the creatives are checked, even when the result turns out
        // to be empty.
        Multimap<AdUnit.AdEvent, TrackingItem> trackers = collectTrackers(source);

        String creativeId = null;
        String creativeAdId = null;
        List<Creative> adCreativeList = source.getCreatives();
        if (adCreativeList != null && !adCreativeList.isEmpty()) {
            // Only the first creative supplies the creative id and ad id, even when the list has
            // several.
            creativeId = adCreativeList.get(0).getId();
            creativeAdId = adCreativeList.get(0).getAdId();

            // The creative list is mapped with startTime as the start offset for the resulting
            // variant.
            AdVariant mediaResult = AdResultFactory.applyFunction(startTime, adCreativeList, sequencer);
            // Only a linear result becomes an ad. Non-linear results and a null or empty creative
            // list return the shared empty ad, which AdBreakMapper drops.
            if (mediaResult.isLinear()) {
                return AdFactory.createAd(id, title, adSystem, mediaResult, trackers, ad, creativeId, creativeAdId);
            }
        }

        return AdFactory.getEmpty();
    }

    @NonNull
    public final Multimap<AdUnit.AdEvent, TrackingItem> collectTrackers(@NonNull InLine inLine) {
        List<Impression> impressionList = inLine.getImpressionList();
        Multimap<AdUnit.AdEvent, TrackingItem> trackingEventMultimap = new Multimap<>();
        for (Impression impression : impressionList) {
            // Impressions without a URI are skipped, and several valid ones all go under
            // IMPRESSION.
            if (impression.getTextAsUri() != null) {
                trackingEventMultimap.put(AdUnit.AdEvent.IMPRESSION, TrackingItem.createUntimed(impression.getTextAsUri(), impression));
            }
        }
        URI inlineErrorUri = inLine.getErrorAsUri();
        if (inlineErrorUri != null) {
            // The error tracker carries the raw error value as its payload and the parsed URI as
            // its target.
            trackingEventMultimap.put(AdUnit.AdEvent.ERROR, TrackingItem.createUntimed(inlineErrorUri, inLine.getError()));
        }
        return trackingEventMultimap;
    }
}
