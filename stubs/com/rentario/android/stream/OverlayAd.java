// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; an overlay ad, shown as a plain view in the overlay container.
package com.rentario.android.stream;

import android.view.View;
import android.view.ViewGroup;

public class OverlayAd {
    private final int startTime;
    private final int duration;
    private View view;
    private Object trackingContext;

    public OverlayAd(int startTime, int duration) {
        this.startTime = startTime;
        this.duration = duration;
    }

    public int getStartTime() { return startTime; }
    public int getDuration() { return duration; }

    public void setTrackingContext(Object trackingContext) { this.trackingContext = trackingContext; }

    public void show(ViewGroup container, Integer secondsLeft) {
        if (view == null) {
            view = new View(container.getContext());
            container.addView(view);
        }
        view.setVisibility(View.VISIBLE);
    }

    public void hide(ViewGroup container) {
        if (view != null) {
            container.removeView(view);
            view = null;
        }
    }
}
