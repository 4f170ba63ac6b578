// Stand-in for the IMA ad SDK class AdsLoader (outside code, not served): an ad service, not rebuilt: it serves no ads, so every request answers that content may play.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Answers each ad request, on the main thread, with an ads manager. */
public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final List<AdsLoadedListener> loadedListeners = new ArrayList<AdsLoadedListener>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<AdErrorEvent.AdErrorListener>();

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void requestAds(AdsRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager());
                for (AdsLoadedListener listener : new ArrayList<AdsLoadedListener>(loadedListeners)) {
                    listener.onAdsManagerLoaded(event);
                }
            }
        });
    }

    public void contentComplete() {
    }
}
