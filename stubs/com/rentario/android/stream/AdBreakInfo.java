// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; what happens at one second of a stream: an ad break, an ad event, an overlay, tracking URLs.
package com.rentario.android.stream;

import java.util.ArrayList;

public class AdBreakInfo {
    private final AdBreak adBreak;
    private final AdEvent adEvent;
    private final OverlayAd overlay;
    private final ArrayList<String> trackingUrls;
    final String tag;

    public AdBreakInfo(AdBreak adBreak, AdEvent adEvent, OverlayAd overlay, ArrayList<String> trackingUrls, String tag) {
        this.adBreak = adBreak;
        this.adEvent = adEvent;
        this.overlay = overlay;
        this.trackingUrls = trackingUrls;
        this.tag = tag;
    }

    public AdBreak getAdBreak() { return adBreak; }
    public AdEvent getAdEvent() { return adEvent; }
    public OverlayAd getOverlay() { return overlay; }
    public ArrayList<String> getTrackingUrls() { return trackingUrls; }
}
