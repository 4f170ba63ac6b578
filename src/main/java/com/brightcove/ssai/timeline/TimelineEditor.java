package com.brightcove.ssai.timeline;

import androidx.annotation.NonNull;

import com.brightcove.player.data.Optional;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.timeline.block.AdBlock;
import com.brightcove.ssai.timeline.block.ContentBlock;
import com.brightcove.ssai.timeline.block.TimelineBlock;

import java.util.Collection;
import java.util.Iterator;

/**
 * Customizing a Timeline by inserting Ads in it.
 */
public final class TimelineEditor {

    public Merger<AdTimeline> merger;

    public TimelineEditor() {
        merger = new AdPodMerger();
    }

    /**
     * Inserts an ad to a timeline.
     *
     * @param timeline The timeline to apply this operation
     * @param adPod    Ad to be inserted to the timeline
     */
    public void insertAd(@NonNull DynamicTimeline timeline, @NonNull AdTimeline adPod) {
        // Find current block by insertion time
        TimelineBlock block = timeline.getBlockAt(adPod.getStartTime());

        // A null block means the start is negative or covered by no block, and nothing is
        // inserted.
        if (block != null) {

            // Captured before setDuration shortens the block, since the remainder is measured
            // against the original end.
            long blockEnd = block.getAbsoluteOffset() + block.getDuration();

            long lengthBeforeAd = adPod.getStartTime() - block.getAbsoluteOffset();
            // Example: a block at absolute 0 lasting 60000 with an ad from 20000 to 35000 becomes
            // 0..20000. The ad and a remainder at 35000 lasting 25000 are then appended at the end
            // of the deque.
            block.setDuration(lengthBeforeAd);

            // add the Ad as a new block
            timeline.addBlock(new AdBlock(adPod, true));

            // pack the remaining content into a brand new block, if exists
            boolean hasRemainingChunks = adPod.getEndTime() < blockEnd;

            if (hasRemainingChunks) {
                ContentBlock remainingBlock = ContentBlock.createDynamicBlock();
                remainingBlock.setRelativeOffset(adPod.getDuration());
                remainingBlock.setAbsoluteOffset(adPod.getEndTime());
                remainingBlock.setDuration(blockEnd - adPod.getEndTime());

                timeline.addBlock(remainingBlock);
            }
        }
    }

    /**
     * Determine whether the pods of two AdTimelines match or not.
     *
     * @param firstAdPod  An instance of AdTimeline to be checked
     * @param secondAdPod An instance of AdTimeline to be checked
     * @return whether the pods match or not
     */
    public boolean hasMatchingAds(AdTimeline firstAdPod, AdTimeline secondAdPod) {
        Collection<AdPod> first = firstAdPod.getPods();
        Collection<AdPod> second = secondAdPod.getPods();

        boolean sameCount = first.size() == second.size();

        // Counts differ, so no pairwise comparison is attempted; with equal counts the second
        // iterator cannot run out.
        if (!sameCount) {
            return false;
        }

        // Same amount, compare pod by pod
        Iterator<AdPod> firstIterator = first.iterator();
        Iterator<AdPod> secondIterator = second.iterator();
        while (firstIterator.hasNext()) {
            AdPod firstPod = firstIterator.next();
            AdPod secondPod = secondIterator.next();
            if (!hasSameAssetCount(firstPod, secondPod) || !hasSameDuration(firstPod, secondPod) || !hasSameStart(firstPod, secondPod)) {
                return false;
            }
        }

        // everything matches
        return true;
    }

    public final boolean hasSameDuration(AdPod firstAdPod, AdPod secondAdPod) {
        // Sample times are not exact, so approximate:
        long firstDuration = Math.round(firstAdPod.getDuration() / 1e3f);
        long secondDuration = Math.round(secondAdPod.getDuration() / 1e3f);

        return firstDuration == secondDuration;
    }

    public final boolean hasSameAssetCount(AdPod firstAdPod, AdPod secondAdPod) {
        int firstCount = firstAdPod.getAds().size();
        int secondCount = secondAdPod.getAds().size();

        return firstCount == secondCount;
    }

    public final boolean hasSameStart(AdPod firstAdPod, AdPod secondAdPod) {
        // Sample times are not exact, so approximate:
        long firstStart = Math.round(firstAdPod.getStartTime() / 1e3f);
        long secondStart = Math.round(secondAdPod.getStartTime() / 1e3f);

        return firstStart == secondStart;
    }

    /**
     * Merges an ad to an existing timeline.
     *
     * @param block The overlapping block which will be merged
     * @param adPod     Ad to be inserted to the timeline block
     */
    public void mergeAd(@NonNull TimelineBlock block, @NonNull AdTimeline adPod) {
        // Pods that do not match leave the block untouched, as does an empty merge result.
        if (block.isAd() && hasMatchingAds(block.getAdPod(), adPod)) {
            Optional<AdTimeline> adPodOptional = merger.merge(block.getAdPod(), adPod);
            if (adPodOptional.isPresent()) {
                block.setAdPod(adPodOptional.get());
            }
        }
    }

    /**
     * Extend an existing (dynamic) timeline if needed.
     *
     * @param timeline     The timeline to apply this operation
     * @param currentBlock block to be extended
     * @param start        Start position of content
     * @param end          End position of content
     */
    public void extendBlock(@NonNull DynamicTimeline timeline, @NonNull TimelineBlock currentBlock, long start, long end) {
        // if current block is ads and the content range overlapped, means we reach the end of it
        if (currentBlock.isAd()) {
            // Timeline position where the trailing ad ends; the start argument is not used in this
            // branch.
            long currentPosition = currentBlock.getAbsoluteOffset() + currentBlock.getDuration();

            // Extend of a new block when range is overlapped by the block
            if (end > currentPosition) {
                ContentBlock newBlock = ContentBlock.createDynamicBlock();
                newBlock.setAbsoluteOffset(currentPosition);
                // Example: an ad ending at 60000 and a range ending at 75000 add a content block
                // at 60000 lasting 15000.
                newBlock.setDuration(end - currentPosition);
                // Ads take no content time, so the new block continues from the ad's content
                // offset.
                newBlock.setRelativeOffset(currentBlock.getRelativeOffset());
                // Add new block to the timeline
                timeline.addBlock(newBlock);
            }
        } else {
            // content type case
            long newDuration = end - currentBlock.getAbsoluteOffset();

            // first start case
            if (timeline.getPayloadLength() == 0) {
                currentBlock.setAbsoluteOffset(start);
                currentBlock.setRelativeOffset(start);
            }

            currentBlock.setDuration(newDuration);
        }
    }
}
