/*
 * Keeps a mutable, growing timeline that starts as a single dynamic content block. updateRange
 * lets TimelineEditor extend the last block as content arrives. addAd either merges the pod into
 * an overlapping ad block or lets the editor split a block and append an ad block. contentLength
 * and payloadLength are cached sums, recomputed by recalculateLengths after updateRange, reset and
 * ad insertion, so the getters report the state as of the last recalculation.
 */
package com.brightcove.ssai.timeline;

import androidx.annotation.NonNull;

import com.brightcove.player.data.Optional;
import com.brightcove.player.util.Objects;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.data.model.AdRequest;
import com.brightcove.ssai.timeline.block.ContentBlock;
import com.brightcove.ssai.timeline.block.TimelineBlock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * A mutable implementation of Timeline.
 * It represents a growable and editable timeline structure over time.
 */
public class DynamicTimeline extends BaseTimeline {

    /**
     * Holds blocks in insertion order; getBlocks hands out copies.
     */
    public Deque<TimelineBlock> blocks = new ArrayDeque<>();
    public TimelineEditor editor;
    public long payloadLength;
    public long contentLength;

    public DynamicTimeline(@NonNull AdRequest source) {
        super(source);
        // The starting content block ensures updateRange always has a last block to extend.
        ContentBlock firstBlock = ContentBlock.createDynamicBlock();
        blocks.add(firstBlock);
        editor = new TimelineEditor();
    }

    @Override
    public void reset() {
        blocks.clear();
        blocks.add(ContentBlock.createDynamicBlock());
        // Recomputes the cached lengths from the single fresh block.
        recalculateLengths();
    }

    @Override
    public void updateRange(long start, long end) {
        // Only the last block is extended, and the editor changes durations, so the lengths must
        // be recalculated afterwards.
        editor.extendBlock(DynamicTimeline.this, blocks.getLast(), start, end);
        recalculateLengths();
    }

    /**
     * @param adPod must be not null
     */
    @Override
    public void addAd(@NonNull AdTimeline adPod) {
        Objects.requireNonNull(adPod, "AdPod must not be null");

        Optional<TimelineBlock> matchingBlock = findMatchingBlock(blocks, adPod);

        // findMatchingBlock returns only ad blocks, so an overlapping pod is merged rather than
        // inserted as a second block.
        if (matchingBlock.isPresent() && matchingBlock.get().isAd()) {
            // Merge Ads when overlapping
            editor.mergeAd(matchingBlock.get(), adPod);
        } else {
            // Add Ad as new Block
            editor.insertAd(DynamicTimeline.this, adPod);
            // Inserting splits a block and appends new ones, so the cached lengths change; the
            // merge branch does not recalculate.
            recalculateLengths();
        }
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    /**
     * @return a copy of blocks
     */
    @Override
    public List<TimelineBlock> getBlocks() {
        return new ArrayList<>(blocks);
    }

    @NonNull
    @Override
    public List<Long> getCutPoints() {
        // A dynamic timeline has no cut points
        return new ArrayList<>();
    }

    @Override
    public long getPayloadLength() {
        return payloadLength;
    }

    @NonNull
    public final Optional<TimelineBlock> findMatchingBlock(@NonNull Deque<TimelineBlock> blocks, @NonNull AdTimeline adPod) {
        long start = adPod.getStartTime();
        long end = adPod.getEndTime();

        TimelineBlock overlapped = null;
        for (TimelineBlock currentBlock : blocks) {
            if (!currentBlock.isAd()) {
                continue;
            }

            long currentEnd = currentBlock.getAbsoluteOffset() + currentBlock.getDuration();

            // Both ends are inclusive. Example: a block at 10000 with duration 5000 spans
            // 10000–15000, and an ad from 14000 to 20000 matches because its start is inside; an
            // ad from 5000 to 20000 that encloses the block does not match.
            boolean startInside = start >= currentBlock.getAbsoluteOffset() && start <= currentEnd;
            boolean endInside = end >= currentBlock.getAbsoluteOffset() && end <= currentEnd;

            if (startInside || endInside) {
                overlapped = currentBlock;
                break;
            }
        }
        return new Optional<>(overlapped);
    }

    public void addBlock(TimelineBlock block) {
        // Does not update the cached lengths; callers recalculate afterwards.
        blocks.add(block);
    }

    /**
     * Example: a 30000 content block plus a 15000 ad block give contentLength 30000 and
     * payloadLength 45000.
     */
    public final void recalculateLengths() {
        contentLength = 0;
        payloadLength = 0;
        for (TimelineBlock currentBlock : blocks) {
            if (!currentBlock.isAd()) {
                contentLength += currentBlock.getDuration();
            }

            payloadLength += currentBlock.getDuration();
        }
    }
}
