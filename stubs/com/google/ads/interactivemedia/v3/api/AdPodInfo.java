// Stand-in for the IMA ad SDK class AdPodInfo (outside code, not served): an ad service, not rebuilt: it serves no ads, so every request answers that content may play.
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
    int getPodIndex();

    int getAdPosition();
}
