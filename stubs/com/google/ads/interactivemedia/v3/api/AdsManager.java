// Stand-in for the IMA ad SDK class AdsManager (outside code, not served): an ad service, not rebuilt: it serves no ads, so every request answers that content may play.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Has no ads: once started, it asks for content to resume and reports all ads completed. */
public class AdsManager {
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<AdEvent.AdEventListener>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<AdErrorEvent.AdErrorListener>();
    private boolean done;

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void init() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!done) {
                    done = true;
                    fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
                    fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
                }
            }
        });
    }

    private void fire(final AdEvent.AdEventType type) {
        AdEvent event = new AdEvent() {
            @Override
            public AdEventType getType() {
                return type;
            }

            @Override
            public Ad getAd() {
                return null;
            }
        };
        for (AdEvent.AdEventListener listener : new ArrayList<AdEvent.AdEventListener>(eventListeners)) {
            listener.onAdEvent(event);
        }
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        eventListeners.clear();
        errorListeners.clear();
    }

    public Ad getCurrentAd() {
        return null;
    }

    public List<Float> getAdCuePoints() {
        return new ArrayList<Float>();
    }
}
