// Stand-in for the SSAI plug-in's marker tracker (its missing sibling, served by no registry): it keeps the current
// ad timeline and overlay settings for the plug-in.
package com.brightcove.ssai.ui;

import androidx.annotation.NonNull;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.timeline.Timeline;

public class AdMarkerTracker extends AbstractComponent {
    public final Timeline timeline;
    public AdTimeline currentAd;
    public AdMarkerEvent settings;

    public AdMarkerTracker(@NonNull BaseVideoView videoView, @NonNull Timeline timeline) {
        super(videoView.getEventEmitter(), AdMarkerTracker.class);
        this.timeline = timeline;
    }

    public void onTimelineLoaded(AdTimeline adTimeline) {
        currentAd = adTimeline;
    }

    public void onTimelineChanged(AdTimeline adTimeline) {
        currentAd = adTimeline;
    }

    public void setAdMarkers(@NonNull AdMarkerEvent event) {
        settings = event;
    }
}
