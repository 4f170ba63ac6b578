// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; an ad event inside an ad break.
package com.rentario.android.stream;

import java.util.ArrayList;

public class AdEvent {
    private final int duration;
    private final ArrayList<String> companionAds;

    public AdEvent(int duration, ArrayList<String> companionAds) {
        this.duration = duration;
        this.companionAds = companionAds;
    }

    public int getDuration() { return duration; }
    public ArrayList<String> getCompanionAds() { return companionAds; }
}
