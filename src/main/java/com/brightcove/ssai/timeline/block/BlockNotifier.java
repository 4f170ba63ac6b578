package com.brightcove.ssai.timeline.block;

import androidx.annotation.NonNull;

import com.brightcove.ssai.ad.AdTimeline;

/**
 * Change hooks for blocks whose values cannot be set directly; they currently do nothing.
 */
final class BlockNotifier {
    /**
     * Setters that do not store their value call these hooks, so such changes pass through one
     * place.
     */
    static void notifyAbsoluteOffsetChanged(TimelineBlock block, long offset) {
    }

    static void notifyRelativeOffsetChanged(TimelineBlock block, long offset) {
    }

    static void notifyAdPodChanged(TimelineBlock block, @NonNull AdTimeline adPod) {
    }

    static void notifyDurationChanged(TimelineBlock block, long duration) {
    }
}
