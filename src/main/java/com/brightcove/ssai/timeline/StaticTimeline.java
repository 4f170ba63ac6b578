package com.brightcove.ssai.timeline;

import androidx.annotation.NonNull;

import com.brightcove.iabparser.ssai.BrightcoveSSAI;
import com.brightcove.iabparser.vmap.AdBreak;
import com.brightcove.iabparser.vmap.VMAP;
import com.brightcove.ssai.ad.AdBreakMapper;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.data.model.AdRequest;
import com.brightcove.ssai.timeline.block.AdBlock;
import com.brightcove.ssai.timeline.block.ContentBlock;
import com.brightcove.ssai.timeline.block.TimelineBlock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A Static Timeline object represents a static representation of a complete timeline structure over time. It is composed of instances of ContentBlock and AdBlock in a time-ordered list.
 *
 * A Timeline has additional metadata, like contentLength and payloadLength.
 * <p>
 * A Timeline has three kinds of timestamps,
 * - content-time (excluding ad breaks)
 * - timeline-time
 * - playback-time
 * All units are in milliseconds.
 */
public class StaticTimeline extends BaseTimeline {

    public Deque<TimelineBlock> blocks = new ArrayDeque<>();
    public long payloadLength;
    public long contentLength;

    /**
     * The timeline is built eagerly, and any exception from building propagates out of the
     * constructor.
     */
    public StaticTimeline(@NonNull AdRequest source) throws Exception {
        super(source);
        buildTimeline();
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public boolean isAdAt(long timelinePosition) {
        return super.isAdAt(timelinePosition);
    }

    @Override
    public long getPayloadLength() {
        return payloadLength;
    }

    @Override
    public List<TimelineBlock> getBlocks() {
        return new ArrayList<>(blocks);
    }

    @NonNull
    @Override
    public List<Long> getCutPoints() {
        return collectCutPoints();
    }

    public final void addAdBreak(AdPod pod, long currentPositionTime) {
        TimelineBlock lastBlock = this.blocks.peekLast();
        // Attach AdPod into the last block, if the last piece is 'Ad' and matches the position time
        boolean attachable = lastBlock != null && lastBlock.isAd() && lastBlock.getRelativeOffset() == currentPositionTime;
        if (attachable) {
            lastBlock.getAdPod().addPod(pod);
        } else {
            // The new pod is created from the content offset of the break.
            AdTimeline adic = AdTimeline.createWithDuration(currentPositionTime);
            adic.addPod(pod);

            AdBlock adBlock = new AdBlock(adic);
            blocks.add(adBlock);
        }
    }

    public final void addContentBlock(long currentPositionTime, long startTimeOfCurrentAdBreak, long previousLastContentEnd) {
        ContentBlock contentBlock = ContentBlock.createContentBlock(currentPositionTime, startTimeOfCurrentAdBreak, previousLastContentEnd);
        blocks.addLast(contentBlock);
    }

    public final List<Long> collectCutPoints() {
        Set<Long> cutPoints = new TreeSet<>();
        for (TimelineBlock e : blocks) {
            if (e.isAd()) {
                long position = e.getRelativeOffset();
                // Offset 0 and offsets at or past the content end are left out. The TreeSet
                // removes duplicates and sorts ascending.
                if (position != 0 && position < getContentLength()) {
                    cutPoints.add(e.getRelativeOffset());
                }
            }
        }
        return new ArrayList<>(cutPoints);
    }

    public final void buildTimeline() throws Exception {
        // We have the data, let's build a timeline
        VMAP vmap = getSource().getVmap();
        BrightcoveSSAI brightcoveSSAI = vmap.getExtensions().getBrightcoveSSAI();
        // Microseconds become milliseconds by truncating division: 1500999 becomes 1500.
        contentLength = brightcoveSSAI.getContentLengthUs() / 1000;
        payloadLength = brightcoveSSAI.getPayloadLengthUs() / 1000;
        // ContentLength is the combined duration of all content pieces
        // PayloadLength is ContentLength plus combined duration of all Ad pieces

        List<AdBreak> adBreaks = vmap.getAdBreakList();
        // Note that adBreak times are now in microseconds
        Collections.sort(adBreaks, new AdBreakComparator(null));

        // Running total of ad time already placed. previousLastContentEnd holds how much content
        // the blocks already cover.
        long currentPositionTime = 0;
        long previousLastContentEnd = 0;
        for (AdBreak adBreak : adBreaks) {
            AdBreakMapper adBreakMapper = new AdBreakMapper(contentLength, payloadLength);
            // Map an Ad pod to an objective entity class
            AdPod adPod = AdPod.applyMapper(currentPositionTime, adBreak, adBreakMapper);

            // Subtracting the ad time already placed turns the pod start into content time: a
            // start of 70000 after 15000 of ads gives 55000.
            long startTimeOfCurrentAdBreak = adPod.getStartTime() - currentPositionTime;

            // If we have a clear path for appending the post-AdBreak data, do it
            // Record this content
            if (startTimeOfCurrentAdBreak > previousLastContentEnd) {
                long currentContentSize = startTimeOfCurrentAdBreak - previousLastContentEnd;
                addContentBlock(currentContentSize, previousLastContentEnd + currentPositionTime, previousLastContentEnd);
                previousLastContentEnd += currentContentSize;
            }
            addAdBreak(adPod, startTimeOfCurrentAdBreak);
            currentPositionTime += adPod.getDuration();
        }

        // Check for content after the AdBreak
        if (previousLastContentEnd < contentLength) {
            addContentBlock(contentLength - previousLastContentEnd, previousLastContentEnd + currentPositionTime, previousLastContentEnd);
        }
    }

    public class AdBreakComparator implements Comparator<AdBreak> {

        public AdBreakComparator(TimelineAccessMarker marker) {
            this();
        }

        public AdBreakComparator() {
        }

        @Override
        public int compare(AdBreak left, AdBreak right) {
            // Compares without subtracting, so large offsets cannot overflow. Collections.sort is
            // stable, so equal offsets keep their list order.
            return left.getTimeOffsetUs() < right.getTimeOffsetUs() ? -1 : left.getTimeOffsetUs() > right.getTimeOffsetUs() ? 1 : 0;
        }
    }
}
