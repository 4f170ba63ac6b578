package com.brightcove.ssai.timeline.block;

import androidx.annotation.NonNull;

import com.brightcove.player.util.Objects;
import com.brightcove.ssai.ad.AdTimeline;

/**
 * An ad block reads its duration, absolute and relative offsets from its AdTimeline, so those
 * setters leave it unchanged.
 */
public class AdBlock implements TimelineBlock {
    @NonNull
    private AdTimeline adPod;
    private final boolean dynamic;

    public AdBlock(@NonNull AdTimeline adPod) {
        this(adPod, false);
    }

    /**
     * requireNonNull rejects a null pod here and in setAdPod.
     */
    public AdBlock(@NonNull AdTimeline adPod, boolean isDynamic) {
        this.adPod = Objects.requireNonNull(adPod, "AdPod must not be null");
        dynamic = isDynamic;
    }

    @Override
    public long getDuration() {
        return adPod.getSpan();
    }

    @Override
    public long getAbsoluteOffset() {
        return adPod.getStartTime();
    }

    @Override
    public long getRelativeOffset() {
        return adPod.getDuration();
    }

    public boolean isDynamic() {
        return dynamic;
    }

    @Override
    public boolean isAd() {
        return true;
    }

    @NonNull
    @Override
    public AdTimeline getAdPod() {
        return adPod;
    }

    @Override
    public void setRelativeOffset(long relativeOffset) {
        BlockNotifier.notifyRelativeOffsetChanged(this, relativeOffset);
    }

    @Override
    public void setDuration(long duration) {
        BlockNotifier.notifyDurationChanged(this, duration);
    }

    /**
     * Only a dynamic block takes a new pod. On a static block the call is ignored.
     */
    @Override
    public void setAdPod(@NonNull AdTimeline adPod) {
        if (dynamic) {
            this.adPod = Objects.requireNonNull(adPod, "AdPod must not be null");
        }
    }

    @Override
    public void setAbsoluteOffset(long absoluteOffset) {
        BlockNotifier.notifyAbsoluteOffsetChanged(this, absoluteOffset);
    }

    @Override
    public String toString() {
        return "AdBlock{" +
                "mAdPod=" + adPod +
                ", mDurationMs=" + getDuration() +
                ", mAbsoluteOffsetMs=" + getAbsoluteOffset() +
                ", mRelativeOffsetMs=" + getRelativeOffset() +
                ", mIsDynamic=" + isDynamic() +
                ", isAd=" + isAd() +
                '}';
    }
}
