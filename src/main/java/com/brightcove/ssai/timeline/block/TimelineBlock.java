package com.brightcove.ssai.timeline.block;

import androidx.annotation.NonNull;

import com.brightcove.ssai.ad.AdTimeline;

/**
 * Represents a block of the timeline; there are 3 types:
 * <ul>
 * <li>Static ContentBlock</li>
 * <li>Dynamic ContentBlock</li>
 * <li>AdBlock</li>
 * </ul>
 */
public interface TimelineBlock {
    /**
     * Durations and offsets are in milliseconds, going by the setter parameter names.
     */
    long getDuration();

    long getAbsoluteOffset();

    long getRelativeOffset();

    boolean isAd();

    @NonNull
    AdTimeline getAdPod();

    /**
     * Implementations may ignore setters. A static ContentBlock ignores all of them.
     */
    void setRelativeOffset(long relativeOffsetMs);

    void setDuration(long durationMs);

    void setAdPod(@NonNull AdTimeline adPod);

    void setAbsoluteOffset(long absoluteOffsetMs);
}
