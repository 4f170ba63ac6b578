/*
 * Holds the inputs for building an ad timeline: the video, an optional parsed VMAP, and whether
 * the timeline is dynamic or static. The two factories fix the type, and forDynamic leaves the
 * VMAP null, so getVmap may return null for dynamic requests.
 */
package com.brightcove.ssai.data.model;

import androidx.annotation.NonNull;

import com.brightcove.iabparser.vmap.VMAP;
import com.brightcove.player.model.Video;
import com.brightcove.ssai.timeline.Timeline;

public class AdRequest {

    public Timeline.TimelineType type;
    public VMAP vmap;
    public Video video;

    public AdRequest(VMAP vmap, Video video, Timeline.TimelineType type) {
        this.vmap = vmap;
        this.video = video;
        this.type = type;
    }

    @NonNull public static AdRequest forDynamic(Video video) {
        return new AdRequest(null, video, Timeline.TimelineType.DYNAMIC);
    }

    @NonNull public static AdRequest forStatic(VMAP vmap, Video video) {
        return new AdRequest(vmap, video, Timeline.TimelineType.STATIC);
    }

    public Timeline.TimelineType getType() {
        return type;
    }

    public VMAP getVmap() {
        return vmap;
    }

    public Video getVideo() {
        return video;
    }
}
