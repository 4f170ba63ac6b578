/*
 * Implements position lookups over the block list that each subclass supplies through getBlocks.
 * findBlockAt scans every block by absolute (timeline) offset, and findContentBlock scans only
 * non-ad blocks by relative (content) offset. The conversions between content, timeline and
 * playback positions, and the ad queries, are built on these two scans, so they depend on
 * getBlocks returning blocks in timeline order. The timeline type comes from the AdRequest kept at
 * construction.
 */
package com.brightcove.ssai.timeline;

import androidx.annotation.NonNull;

import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.data.model.AdRequest;
import com.brightcove.ssai.timeline.Timeline.TimelineType;
import com.brightcove.ssai.timeline.block.TimelineBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a one-dimensional data structure, a sequence of 'blocks'.
 * Has methods to traverse the timeline.
 */
public abstract class BaseTimeline implements Timeline {

    public final AdRequest source;

    public BaseTimeline(@NonNull AdRequest source) {
        this.source = source;
    }

    public abstract List<TimelineBlock> getBlocks();

    @Override
    public void reset() {
        // no-op
    }

    @Override
    public void updateRange(long start, long end) {
        // Override in subclass
    }

    @Override
    public TimelineBlock getBlockAt(long timelinePosition) {
        return findBlockAt(timelinePosition);
    }

    @Override
    public List<AdTimeline> getAds() {
        List<AdTimeline> allAds = new ArrayList<>();
        // Ads are returned in the order getBlocks yields their blocks, and an empty list when
        // there are none.
        for (TimelineBlock block : getBlocks()) {
            if (block.isAd()) {
                allAds.add(block.getAdPod());
            }
        }
        return allAds;
    }

    @Override
    public void addAd(AdTimeline adPod) {
        // Override in subclass
    }

    @Override
    public long toContentPosition(long playbackPosition) {
        // The value is resolved as a timeline position: its block is looked up by absolute offset.
        return resolveContentPosition(playbackPosition);
    }

    @Override
    public long toPlaybackPosition(long timelinePosition) {
        return resolvePlaybackPosition(timelinePosition);
    }

    @Override
    public long toTimelinePosition(long contentPosition) {
        // Clamps the input to the range 0 to contentLength, so out-of-range positions map to the
        // start or the end of the content.
        if (contentPosition < 0) {
            contentPosition = 0;
        } else {
            contentPosition = Math.min(contentPosition, getContentLength());
        }

        TimelineBlock block = findContentBlock(contentPosition);
        if (block == null) {
            // Reached when no content block covers the position, for example when the blocks hold
            // only ads.
            return -1;
        }

        // Example: a block with relative offset 10000 and absolute offset 25000, at content
        // position 12000, gives 2000 + 25000 = 27000.
        long localOffset = contentPosition - block.getRelativeOffset();
        return block.getAbsoluteOffset() + localOffset;
    }

    @Override
    public boolean isAdAt(long timelinePosition) {
        return hasAdAt(timelinePosition);
    }

    @Override
    public AdTimeline getAdAt(long timelinePosition) {
        TimelineBlock block = findBlockAt(timelinePosition);
        // Null for content blocks and for positions no block covers.
        return block != null && block.isAd() ? block.getAdPod() : null;
    }

    public final boolean hasAdAt(long timelinePosition) {
        TimelineBlock block = findBlockAt(timelinePosition);
        return block != null && block.isAd();
    }

    public final long resolveContentPosition(long timelinePosition) {
        TimelineBlock block = findBlockAt(timelinePosition);

        if (block == null) {
            // Positions that no block covers resolve to content position 0.
            return 0;
        }

        if (block.isAd()) {
            // Every position inside an ad maps to the same content point, the ad's relative
            // offset, since an ad consumes no content time.
            return block.getRelativeOffset();
        }

        // Example: a content block at absolute 30000 with relative 20000 maps timeline 31000 to
        // 21000.
        long localOffset = timelinePosition - block.getAbsoluteOffset();
        return block.getRelativeOffset() + localOffset;
    }

    public final TimelineBlock findContentBlock(long contentPosition) {
        if (contentPosition < 0 || contentPosition > getContentLength()) {
            return null;
        }

        for (TimelineBlock block : getBlocks()) {
            if (block.isAd()) {
                continue;
            }

            long lowerBound = block.getRelativeOffset();
            long upperBound = lowerBound + block.getDuration();

            // Both bounds are inclusive, so a position on the seam between two content blocks
            // resolves to the first of them in getBlocks order.
            boolean inRange = contentPosition >= lowerBound && contentPosition <= upperBound;

            if (inRange) {
                return block;
            }
        }

        return null;
    }

    public final long resolvePlaybackPosition(long timelinePosition) {
        TimelineBlock block = findBlockAt(timelinePosition);
        if (block == null) {
            return 0;
        }

        // Inside an ad, the playback position is the offset into the ad: an ad at absolute 10000
        // maps timeline 12500 to 2500. Elsewhere it is the content position.
        return block.isAd() ? timelinePosition - block.getAbsoluteOffset() : toContentPosition(timelinePosition);
    }

    public final TimelineBlock findBlockAt(long timelinePosition) {
        // Non-negative values only
        if (timelinePosition < 0) {
            return null;
        }

        for (TimelineBlock block : getBlocks()) {
            long lowerBound = block.getAbsoluteOffset();
            long upperBound = lowerBound + block.getDuration();

            // The range is half-open, so a position on a seam belongs to the later block.
            boolean matches = timelinePosition >= lowerBound && timelinePosition < upperBound;
            // A block ending exactly at the payload length also matches any position no earlier
            // block claimed, so the end position and anything past it resolve to that block rather
            // than null.
            matches |= upperBound == getPayloadLength();

            if (matches) {
                return block;
            }
        }
        // Null for an empty block list or when no block ends at the payload length and none covers
        // the position.
        return null;
    }

    public AdRequest getSource() {
        return source;
    }

    @Override
    public TimelineType getType() {
        return source.getType();
    }
}
