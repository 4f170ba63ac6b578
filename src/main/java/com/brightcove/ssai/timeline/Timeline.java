package com.brightcove.ssai.timeline;

import androidx.annotation.NonNull;

import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.timeline.block.TimelineBlock;

import java.util.List;

/**
 * Defines a one-dimensional data structure, a sequence of 'blocks'.
 * Has methods to traverse the timeline.
 */
public interface Timeline {

    enum TimelineType {
        /**
         * Static timeline contains all ads at its initialization time
         */
        STATIC,
        /**
         * Dynamic timeline updates itself with the passage of the time
         */
        DYNAMIC
    }

    long getContentLength();

    boolean isAdAt(long timelinePosition);

    long getPayloadLength();

    long toContentPosition(long playbackPosition);

    long toPlaybackPosition(long timelinePosition);

    /**
     * BaseTimeline returns null when the position is not inside an ad block.
     */
    AdTimeline getAdAt(long timelinePosition);

    /**
     * BaseTimeline treats this argument as a content position, clamped to 0..getContentLength().
     */
    long toTimelinePosition(long playbackPosition);

    /**
     * Called each time a new part of content added to the timeline
     */
    void updateRange(long start, long end);

    /**
     * @return the block at the given timeline position, or null
     */
    TimelineBlock getBlockAt(long timelinePosition);

    /**
     * @return all Ad pods over the Timeline
     */
    List<AdTimeline> getAds();

    /**
     * BaseTimeline ignores the pod; among the shown classes only DynamicTimeline records it.
     */
    void addAd(AdTimeline adPod);

    /**
     * @return the content offsets of the ad blocks that lie after the start and before the end of the content
     */
    @NonNull
    List<Long> getCutPoints();

    /**
     * internal method to reset the timeline
     */
    void reset();

    TimelineType getType();
}
