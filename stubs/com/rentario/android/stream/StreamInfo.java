// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; a stream's type, beacons and tracking events.
package com.rentario.android.stream;

import com.rentario.android.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class StreamInfo {
    public final Stream.Type type;
    public final int duration;
    public final HashMap<String, ArrayList<Heartbeat>> beacons;
    public final HashMap<String, ArrayList<String>> trackingEvents;
    public final AdSchedule preRollSchedule;

    public StreamInfo(Stream.Type type, int duration, HashMap<String, ArrayList<Heartbeat>> beacons,
                      HashMap<String, ArrayList<String>> trackingEvents, AdSchedule preRollSchedule) {
        this.type = type;
        this.duration = duration;
        this.beacons = beacons;
        this.trackingEvents = trackingEvents != null ? trackingEvents : new HashMap<String, ArrayList<String>>();
        this.preRollSchedule = preRollSchedule;
    }

    public static StreamInfo fromJson(JSONObject json) throws JSONException {
        HashMap<String, ArrayList<Heartbeat>> beacons = new HashMap<>();
        ArrayList<Heartbeat> heartbeats = new ArrayList<>();
        JSONArray hb = json.optJSONArray("heartbeats");
        for (int i = 0; hb != null && i < hb.length(); i++) {
            heartbeats.add(new Heartbeat(hb.getJSONObject(i).getString("url"), hb.getJSONObject(i).optLong("interval", 30)));
        }
        beacons.put("heartbeats", heartbeats);
        HashMap<String, ArrayList<String>> events = new HashMap<>();
        JSONObject te = json.optJSONObject("tracking_events");
        if (te != null) {
            for (Iterator<String> keys = te.keys(); keys.hasNext(); ) {
                String key = keys.next();
                events.put(key, AdSchedule.strings(te.optJSONArray(key)));
            }
        }
        JSONObject preRoll = json.optJSONObject("pre_roll_schedule");
        return new StreamInfo(Stream.Type.fromString(json.optString("type", "vod")), json.optInt("duration"), beacons, events,
                preRoll != null ? AdSchedule.fromJson(preRoll) : null);
    }
}
