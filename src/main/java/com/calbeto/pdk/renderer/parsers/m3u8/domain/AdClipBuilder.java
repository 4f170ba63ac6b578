/*
 * Converts the ad data gathered by applied m3u8 lines into a new BaseClip marked as an ad and not
 * skippable. The clip's begin and end are written in milliseconds, and the click-through goes into
 * a moreInfo map. Click tracking, video events, ad-break events, impressions and custom clicks are
 * packed into one trackingURLs string of "event;url," entries. Fields shared with other builders
 * are filled last by fillClipCommon.
 */
package com.calbeto.pdk.renderer.parsers.m3u8.domain;

import com.calbeto.pdk.renderer.parsers.m3u8.enums.TrackingEvent;
import com.calbeto.pdk.renderer.util.StringUtil;
import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.BaseClipRaw;
import com.calbeto.util.log.debug.Debug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A builder class for converting parse Ad data from an M3U8 into a clip for SMIL parsing.
 */
public class AdClipBuilder extends ABaseClipBuilder {
    public StringUtil stringUtil = new StringUtil();

    public AdClipBuilder() {
        // Marks the builder itself as an ad, separate from the ad flag set on each exported clip.
        super.setAd(true);
    }

    @Override
    public BaseClip fillExportClip() {
        BaseClip adClip = new BaseClip();
        adClip.setAd(true);

        BaseClipRaw raw = new BaseClipRaw();
        raw.noSkip = "true";
        adClip.setRawData(raw);

        //duration
        raw.setClipBegin(this.getBegin() + "ms");
        // With a begin of 0 and an end of 15000 this stores "0ms" and "15000ms".
        raw.setClipEnd(this.getEnd() + "ms");

        //click
        raw.moreInfo = new HashMap<String, String>();
        raw.moreInfo.put("href", stringUtil.escapeUrlCommas(this.getClickThrough()));

        //tracking events
        raw.trackingURLs = "";
        // URLs pass through escapeUrlCommas because trackingURLs uses commas to separate its
        // entries.
        String clickTracking = stringUtil.escapeUrlCommas(this.getClickTracking());
        // without a click through, click tracking goes into the tracking URLs instead of moreInfo
        if (this.getClickThrough().isEmpty()) {
            // With no click-through, a click-tracking URL u starts trackingURLs as "click;u,"
            // instead of going into moreInfo under "tracking".
            raw.trackingURLs = raw.trackingURLs + "click;" + clickTracking + ",";
        } else {
            raw.moreInfo.put("tracking", clickTracking);
        }

        // Appended after any click entry, so trackingURLs always ends with a comma when it holds
        // entries.
        raw.trackingURLs = raw.trackingURLs + this.makeTrackingEventStr();

        return super.fillClipCommon(adClip);

    }

    /**
     * Makes a string of tracking events for the Ad.
     *
     * @return the tracking events as "event;url," entries
     */
    private String makeTrackingEventStr() {
        // Entries are written in a fixed order: video events, ad-break events, impressions as
        // "start", then custom clicks as "click".
        StringBuilder sb = new StringBuilder();
        this.addTrackingEvents(sb, this.getTrackingEvents());
        this.addTrackingEvents(sb, this.getTrackingAdBreaks());

        //impressions
        for (String impressionUrl : this.getImpressionURLs()) {
            sb.append("start;");
            sb.append(stringUtil.escapeUrlCommas(impressionUrl));
            sb.append(",");
        }

        //click customs
        for (String clickCustom : this.getClickCustoms()) {
            sb.append("click;");
            sb.append(stringUtil.escapeUrlCommas(clickCustom));
            sb.append(",");
        }

        return sb.toString();
    }

    private void addTrackingEvents(StringBuilder sb, List<String> trackingEvents) {
        for (String trackingEvent : trackingEvents) {
            // Each stored line is split into a key-value map; the EVENT and URL keys are used.
            Map<String, String> values = this.parseUtil.makeKeyValueMap(trackingEvent);

            // The event is lowercased before lookup. Events with no mapping are logged and left
            // out of the string.
            TrackingEvent event = TrackingEvent.getForVastType(values.get("EVENT").toLowerCase());
            if (event != null) {
                sb.append(event.getPdkValue());
                sb.append(";");
                sb.append(stringUtil.escapeUrlCommas(values.get("URL")));
                sb.append(",");
            } else {
                Debug.get().log("M3U8 Adclip parser does not recognize tracking event " + values.get("EVENT"));
            }
        }
    }

}
