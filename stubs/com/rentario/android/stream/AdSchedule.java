// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; a stream's ad breaks, read from its JSON events.
package com.rentario.android.stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class AdSchedule {
    private final ArrayList<AdBreakInfo> events = new ArrayList<>();
    private final ArrayList<AdBreak> adBreaks = new ArrayList<>();

    public static AdSchedule fromJson(JSONObject json) throws JSONException {
        AdSchedule schedule = new AdSchedule();
        JSONArray breaks = json.optJSONArray("ad_breaks");
        for (int i = 0; breaks != null && i < breaks.length(); i++) {
            JSONObject b = breaks.getJSONObject(i);
            AdBreak adBreak = new AdBreak(b.getInt("start_time"), b.getInt("duration"), b.optString("position", "midroll"));
            JSONObject overlay = b.optJSONObject("overlay");
            schedule.adBreaks.add(adBreak);
            schedule.events.add(new AdBreakInfo(adBreak, new AdEvent(adBreak.getDuration(), strings(b.optJSONArray("companion_ads"))),
                    overlay != null ? new OverlayAd(overlay.getInt("start_time"), overlay.getInt("duration")) : null,
                    strings(b.optJSONArray("tracking_urls")), b.optString("tag", null)));
        }
        return schedule;
    }

    static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public ArrayList<AdBreak> getAdBreaks() {
        return adBreaks;
    }

    public ArrayList<Integer> getMidRollStartTimes() {
        ArrayList<Integer> times = new ArrayList<>();
        for (AdBreak b : adBreaks) {
            if (b.getStartTime() > 0) {
                times.add(b.getStartTime());
            }
        }
        return times;
    }

    /** The event that starts at this second. */
    public AdBreakInfo getEventAt(int second) {
        for (AdBreakInfo info : events) {
            if (info.getAdBreak().getStartTime() == second) {
                return info;
            }
        }
        return null;
    }

    /** The event whose ad break covers this second. */
    public AdBreakInfo getActiveBreak(int second) {
        for (AdBreakInfo info : events) {
            AdBreak b = info.getAdBreak();
            if (second >= b.getStartTime() && second <= b.getStartTime() + b.getDuration()) {
                return info;
            }
        }
        return null;
    }

    public AdBreakInfo getOverlayBreak(int second) {
        for (AdBreakInfo info : events) {
            OverlayAd o = info.getOverlay();
            if (o != null && second >= o.getStartTime() && second <= o.getStartTime() + o.getDuration()) {
                return info;
            }
        }
        return null;
    }

    public AdBreakInfo getEventForTag(String tag) {
        for (AdBreakInfo info : events) {
            if (info.tag != null && tag.startsWith(info.tag)) {
                return info;
            }
        }
        return null;
    }

    /** A live stream's tag moves its break to the second the tag arrived. */
    public void updateTag(String tag, int second) {
        AdBreakInfo info = getEventForTag(tag);
        if (info != null && tag.contains("_start")) {
            AdBreak old = info.getAdBreak();
            int i = adBreaks.indexOf(old);
            AdBreak moved = new AdBreak(second, old.getDuration(), old.getPosition());
            adBreaks.set(i, moved);
            events.set(events.indexOf(info), new AdBreakInfo(moved, info.getAdEvent(), info.getOverlay(), info.getTrackingUrls(), info.tag));
        }
    }
}
