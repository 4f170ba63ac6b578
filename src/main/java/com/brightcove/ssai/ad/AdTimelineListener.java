package com.brightcove.ssai.ad;

/**
 * General listener of ad-timeline events.
 */
public interface AdTimelineListener {

    /**
     * Updated callback
     * @param timeline
     */
    void onTimelineLoaded(AdTimeline timeline);
    /**
     * Second callback, taking the same AdTimeline argument as onTimelineLoaded.
     */
    void onTimelineChanged(AdTimeline timeline);
}
