// Stand-in for the IMA ad SDK class AdsManagerLoadedEvent (outside code, not served): an ad service, not rebuilt: it serves no ads, so every request answers that content may play.
package com.google.ads.interactivemedia.v3.api;

public class AdsManagerLoadedEvent {
    private final AdsManager adsManager;

    AdsManagerLoadedEvent(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }
}
