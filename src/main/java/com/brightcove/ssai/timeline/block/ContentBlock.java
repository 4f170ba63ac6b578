package com.brightcove.ssai.timeline.block;

import androidx.annotation.NonNull;

import com.brightcove.ssai.ad.AdTimeline;

/**
 * A static block is fixed at creation. A dynamic block starts at zero and accepts new duration and
 * offsets.
 */
public class ContentBlock implements TimelineBlock {
    private long duration;
    private long absoluteOffset;
    private long relativeOffset;
    private boolean dynamic;
    private AdTimeline adPod;

    private ContentBlock(long durationMs, long absoluteOffset, long relativeOffset, @NonNull AdTimeline adPod, boolean isDynamic) {
        this.duration = durationMs;
        this.absoluteOffset = absoluteOffset;
        this.relativeOffset = relativeOffset;
        this.dynamic = isDynamic;
        this.adPod = adPod;
    }

    public static ContentBlock createContentBlock(long durationMs, long absoluteOffset, long relativeOffset) {
        // The placeholder pod created with duration -1 keeps getAdPod non-null for content blocks.
        return new ContentBlock(durationMs, absoluteOffset, relativeOffset, AdTimeline.createWithDuration(-1), false);
    }

    public static ContentBlock createDynamicBlock() {
        return new ContentBlock(0, 0, 0, AdTimeline.createWithDuration(-1), true);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getAbsoluteOffset() {
        return absoluteOffset;
    }

    @Override
    public long getRelativeOffset() {
        return relativeOffset;
    }

    @Override
    public boolean isAd() {
        return false;
    }

    @NonNull
    @Override
    public AdTimeline getAdPod() {
        return adPod;
    }

    /**
     * On a static block this, setDuration and setAbsoluteOffset have no effect.
     */
    @Override
    public void setRelativeOffset(long offsetMs) {
        if (dynamic) {
            relativeOffset = offsetMs;
        }
    }

    @Override
    public void setDuration(long durationMs) {
        if (dynamic) {
            duration = durationMs;
        }
    }

    /**
     * The pod of a content block is never replaced. The call only reaches the notifier.
     */
    @Override
    public void setAdPod(@NonNull AdTimeline adPod) {
        BlockNotifier.notifyAdPodChanged(this, adPod);
    }

    @Override
    public void setAbsoluteOffset(long offsetMs) {
        if (dynamic) {
            absoluteOffset = offsetMs;
        }
    }

    @Override
    public String toString() {
        return "ContentBlock{" +
                "mAdPod=" + adPod +
                ", mDurationMs=" + duration +
                ", mAbsoluteOffsetMs=" + absoluteOffset +
                ", mRelativeOffsetMs=" + relativeOffset +
                ", mIsDynamic=" + dynamic +
                ", isAd=" + isAd() +
                '}';
    }
}
