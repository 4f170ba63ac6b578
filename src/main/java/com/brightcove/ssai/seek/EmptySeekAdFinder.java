/*
 * Provides a seek ad finder that ignores the timeline and both positions and always returns a new,
 * empty queue.
 */
package com.brightcove.ssai.seek;

import androidx.annotation.NonNull;

import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.timeline.Timeline;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Empty implementation of Seek Ad finder.
 */
public class EmptySeekAdFinder {
    @NonNull
    public Queue<AdTimeline> findAdsInRange(@NonNull Timeline timeline, long oldPosition, long destination) {
        return new ArrayDeque<>();
    }
}
