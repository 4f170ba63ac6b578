/*
 * Turns the creatives of one VAST ad into an AdVariant made of a linear AdItem plus companion
 * AdItems. apply looks for the last linear creative and builds its item, with the end time capped
 * at maxDurationMs. Only when a linear item exists does it build companions, from the last
 * companion-ads creative, copying the linear item's start, end and skip offset into each one.
 * Tracking elements become a multimap keyed by TrackingEventType, and VAST click elements become
 * ClickLink objects grouped into AdMedia.
 */
package com.brightcove.ssai.ad;

import androidx.annotation.NonNull;

import com.brightcove.iabparser.vast.BaseClick;
import com.brightcove.iabparser.vast.ClickTracking;
import com.brightcove.iabparser.vast.Companion;
import com.brightcove.iabparser.vast.CompanionAds;
import com.brightcove.iabparser.vast.CompanionClickTracking;
import com.brightcove.iabparser.vast.Creative;
import com.brightcove.iabparser.vast.CustomClick;
import com.brightcove.iabparser.vast.Linear;
import com.brightcove.iabparser.vast.Tracking;
import com.brightcove.iabparser.vast.VideoClicks;
import com.brightcove.player.util.collection.Multimap;
import com.brightcove.player.util.functional.Function2;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts VAST creative items to an ad variant.
 */
public class VastAdMapper implements Function2<List<Creative>, Long, AdVariant> {

    /**
     * Upper bound in milliseconds for a linear ad's end position; the constructor argument is
     * stored unchanged.
     */
    public final long maxDurationMs;

    public VastAdMapper(long startDuration) {
        maxDurationMs = startDuration;
    }

    /**
     * @param creatives a list of creative types
     * @param startTime a creative start-time
     *
     * @return the created ad variant
     */
    @Override
    @NonNull
    public AdVariant apply(@NonNull List<Creative> creatives, @NonNull Long startTime) {
        // If several linear creatives are present, findLinear returns the last one.
        Linear linear = findLinear(creatives);
        AdItem item;
        if (linear == null) {
            // With no linear creative the shared EMPTY item is used, whose start, end and skip
            // offset are all -1.
            item = AdItem.EMPTY;
        } else {
            item =  createLinearAd(linear, startTime);
        }
        List<AdItem<?>> companions = Collections.emptyList();
        // This compares references against the shared EMPTY instance. Companions are built only
        // when a linear item exists, because their timing is copied from it.
        if (item != AdItem.EMPTY) {
            CompanionAds companionAds = findCompanionAds(creatives);
            if (companionAds != null) {
                companions = createCompanionAdItems(companionAds, item);
            }
        }
        return AdResultFactory.createResult(item, companions);
    }

    /**
     * Every creative is scanned and the last COMPANION_ADS match wins; an empty list or no match
     * returns null.
     */
    public final CompanionAds findCompanionAds(@NonNull List<Creative> creatives) {
        CompanionAds companionAds = null;
        for (Creative creative : creatives) {
            if (creative.getType() == Creative.Type.COMPANION_ADS) {
                companionAds = creative.getCompanionAds();
            }
        }
        return companionAds;
    }

    /**
     * Every creative is scanned and the last LINEAR match wins; an empty list or no match returns
     * null.
     */
    public final Linear findLinear(@NonNull List<Creative> creatives) {
        Linear linear = null;
        for (Creative creative : creatives) {
            if (creative.getType() == Creative.Type.LINEAR) {
                linear = creative.getLinear();
            }
        }
        return linear;
    }

    @NonNull
    public final ClickLink createClick(@NonNull ClickLink.ClickType kind, @NonNull BaseClick click) {
        // Copies the VAST click's id and URI text into a ClickLink tagged with the given kind.
        return new ClickLinkImpl(kind, click.getId(), click.getTextAsUri());
    }

    /**
     * Reads the static resource URI without a null check, so callers must make sure it exists, as
     * createCompanionAdItems does. The Companion object itself becomes the item's payload.
     */
    public final AdItem createCompanionAd(@NonNull Companion companion, long skipOffset, long start, long end) {
        return AdItemFactory.createCompanionItem(start, end,
                skipOffset,
                companion.getStaticResource().getTextAsUri(),
                mapTrackings(companion.getTrackingEvents()),
                createCompanionClick(companion),
                companion);
    }

    @NonNull
    public final List<AdItem<?>> createCompanionAdItems(@NonNull CompanionAds companionAds, @NonNull AdItem adItem) {
        List<Companion> companions = companionAds.getCompanionList();
        // Stays an immutable empty list when the companion list is null or empty, so callers must
        // not add to the result.
        List<AdItem<?>> result = Collections.emptyList();
        if (companions != null && !companions.isEmpty()) {
            result = new ArrayList<>();
            for (Companion companion : companions) {
                // Companions without a static resource are dropped, because createCompanionAd
                // dereferences it.
                if (companion.getStaticResource() != null) {
                    // Each companion shares the linear item's window. For example, a linear item
                    // spanning 5000 to 20000 ms gives companions spanning 5000 to 20000 ms with
                    // the same skip offset.
                    result.add(createCompanionAd(companion, adItem.getSkipOffset(), adItem.getStart(), adItem.getEnd()));
                }
            }
        }
        return result;
    }

    public final AdMedia createCompanionClick(@NonNull Companion companion) {
        // Without a click-through URI no AdMedia is built at all, and the companion's
        // click-tracking entries are ignored.
        final URI companionClickThroughAsUri = companion.getCompanionClickThroughAsUri();
        AdMedia result = null;
        if (companionClickThroughAsUri != null) {
            // The companion click-through link has no id, unlike links built through createClick.
            final ClickLink adClickThrough = new ClickLinkImpl(ClickLink.ClickType.CLICK_THROUGH, null, companionClickThroughAsUri);
            List<ClickLink> clickEvents = new ArrayList<>();
            final List<CompanionClickTracking> companionClickTrackingList = companion.getCompanionClickTrackingList();
            // The tracking list is iterated directly, so it must be non-null; null elements inside
            // it are skipped.
            for (CompanionClickTracking companionClickTracking : companionClickTrackingList) {
                if (companionClickTracking != null) {
                    clickEvents.add(createClick(ClickLink.ClickType.CLICK_TRACKING, companionClickTracking));
                }
            }
            result = AdMedia.createCompanion(adClickThrough, clickEvents);
        }
        return result;
    }

    public final AdItem createLinearAd(Linear linear, long startTime) {
        // VAST durations are in microseconds, and integer division truncates them to milliseconds.
        // For example, 15,500,400 µs becomes 15500 ms.
        final long duration = linear.getDurationUs() / 1000L;
        final long skipOffset = linear.getSkipoffsetAsPosition();
        final AdMedia clicks = createVideoClicks(linear.getVideoClicks());
        // The end position is capped at the maximum duration
        final long endTime = startTime + duration <= maxDurationMs ? startTime + duration : maxDurationMs;
        return AdItemFactory.createLinearItem(
                startTime,
                endTime,
                skipOffset,
                mapTrackings(linear.getTrackingEvents()),
                clicks,
                linear);
    }

    @NonNull
    public final Multimap<TrackingEventType, com.brightcove.ssai.tracking.TrackingItem> mapTrackings(@NonNull List<Tracking> trackings) {
        // A multimap lets one event type hold several tracking items, for example multiple START
        // pixels.
        Multimap<TrackingEventType, com.brightcove.ssai.tracking.TrackingItem> trackingEvents = new Multimap<>();
        for (Tracking tracking : trackings) {
            final TrackingEventType ssaiTrackingEvent = mapTrackingType(tracking.getEventAsEnum());
            // Tracking entries without a usable URI are skipped for every event type.
            if (tracking.getTextAsUri() != null) {
                if (ssaiTrackingEvent == TrackingEventType.PROGRESS) {
                    // Progress trackers need an offset, and -1 marks a missing one, so such
                    // entries are dropped. The offset is converted from microseconds to
                    // milliseconds; for example, 5,000,000 becomes 5000.
                    if (tracking.getOffsetUs() != -1L) {
                        trackingEvents.put(ssaiTrackingEvent, com.brightcove.ssai.tracking.TrackingItem.create(tracking.getTextAsUri(), tracking.getOffsetUs() / 1000, tracking));
                    }
                } else {
                    // Every other event type is stored untimed, so any offset on it is ignored.
                    trackingEvents.put(ssaiTrackingEvent, com.brightcove.ssai.tracking.TrackingItem.createUntimed(tracking.getTextAsUri(), tracking));
                }
            }
        }
        return trackingEvents;
    }

    /**
     * Maps VAST tracking types name for name. No VAST type maps to CLICK_TRACKING here.
     */
    public final TrackingEventType mapTrackingType(Tracking.Type eventType) {
        switch (eventType) {
            case UNSUPPORTED:
                return TrackingEventType.UNSUPPORTED;
            case CREATIVE_VIEW:
                return TrackingEventType.CREATIVE_VIEW;
            case START:
                return TrackingEventType.START;
            case FIRST_QUARTILE:
                return TrackingEventType.FIRST_QUARTILE;
            case MIDPOINT:
                return TrackingEventType.MIDPOINT;
            case THIRD_QUARTILE:
                return TrackingEventType.THIRD_QUARTILE;
            case COMPLETE:
                return TrackingEventType.COMPLETE;
            case PROGRESS:
                return TrackingEventType.PROGRESS;
            case PAUSE:
                return TrackingEventType.PAUSE;
            case RESUME:
                return TrackingEventType.RESUME;
            case SKIP:
                return TrackingEventType.SKIP;
            case FULLSCREEN:
                return TrackingEventType.FULLSCREEN;
            case EXIT_FULLSCREEN:
                return TrackingEventType.EXIT_FULLSCREEN;
        }
        // Reached for any Tracking.Type value without a case above.
        return TrackingEventType.UNSUPPORTED;
    }

    public final AdMedia createVideoClicks(VideoClicks videoClicks) {
        AdMedia result = null;
        // Linear click media are built only when both the VideoClicks element and its
        // click-through exist; otherwise the item gets null clicks.
        if (videoClicks != null && videoClicks.getClickThrough() != null) {
            final ClickLink adClickThrough = createClick(ClickLink.ClickType.CLICK_THROUGH, videoClicks.getClickThrough());
            List<ClickLink> clickEvents = new ArrayList<>();
            final List<ClickTracking> clickTrackingList = videoClicks.getClickTrackingList();
            // Both lists are iterated directly, so they must be non-null; null elements inside
            // them are skipped.
            for (ClickTracking clickTracking : clickTrackingList) {
                if (clickTracking != null) {
                    clickEvents.add(createClick(ClickLink.ClickType.CLICK_TRACKING, clickTracking));
                }
            }
            List<ClickLink> customClicks = new ArrayList<>();
            final List<CustomClick> customClickList = videoClicks.getCustomClick();
            for (CustomClick customClick : customClickList) {
                if (customClick != null) {
                    customClicks.add(createClick(ClickLink.ClickType.CUSTOM_CLICK, customClick));
                }
            }
            // The click-through, the click-tracking links and the custom-click links stay in three
            // separate groups.
            result = AdMedia.createLinear(adClickThrough, clickEvents, customClicks);
        }
        return result;
    }

}
