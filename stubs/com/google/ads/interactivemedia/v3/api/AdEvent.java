// Stand-in for the IMA ad SDK class AdEvent (outside code, not served): an ad service, not rebuilt: it serves no ads, so every request answers that content may play.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    enum AdEventType {
        LOADED,
        AD_BREAK_READY,
        CONTENT_PAUSE_REQUESTED,
        COMPLETED,
        SKIPPED,
        CONTENT_RESUME_REQUESTED,
        ALL_ADS_COMPLETED
    }

    AdEventType getType();

    Ad getAd();

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
