/*
 * Filters Content by time without keeping any state. Media-relative lookups test a half-open range
 * [startTime, endTime), while absolute lookups test the closed range [absoluteStartTime,
 * absoluteEndTime]. The Set-returning methods collect into a LinkedHashSet, which keeps argument
 * order and adds the same instance only once, since Content has no equals override here. The
 * nearest-after and nearest-before searches scan every content of every given track and return
 * null when nothing qualifies.
 */
package com.calbeto.pdk.contentsequencer.impl.core;

import com.calbeto.pdk.contentsequencer.api.data.Content;
import com.calbeto.pdk.contentsequencer.api.data.Track;
import com.calbeto.util.log.debug.Debug;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class ContentQuery {
    public Set<Content> findContentAtPosition(long position, Content... content) {
        Set<Content> result = new LinkedHashSet<Content>();
        findContentAtPosition(result, position, content);
        return result;
    }

    /**
     * Appends to the caller's collection without clearing it, so repeated calls accumulate
     * matches.
     */
    public void findContentAtPosition(Collection<Content> target, long position, Content... content) {
        for (Content c : content) {
            if (contentAtPositionHitTest(position, c)) {
                target.add(c);
            }
        }
    }

    public Set<Content> findContentAtAbsolutePosition(long position, Content... content) {
        Set<Content> result = new LinkedHashSet<Content>();
        findContentAtAbsolutePosition(result, position, content);
        return result;
    }

    public void findContentAtAbsolutePosition(Collection<Content> target, long position, Content... content) {
        for (Content c : content) {
            if (contentAtAbsolutePositionHitTest(position, c)) {
                target.add(c);
            }
        }
    }

    /**
     * Keeps the strictly later chapter with the smallest absolute start. On a tie the first one
     * scanned wins, because the comparison is strict.
     */
    public Content findNearestContentAfterAbsolutePosition(long position, Track... tracks) {
        Content nearestContentInFuture = null;

        for (Track track : tracks) {
            for (Content c : track.getContents()) {
                Debug.get().log("ContentSequencerDefaultImpl, findNearestContentAfterAbsolutePosition, evaluating: " + c.getAbsoluteStartTime() + " - " + c.getAbsoluteEndTime());
                if (contentAfterAbsolutePositionHitTest(position, c) &&
                        (nearestContentInFuture == null || c.getAbsoluteStartTime() < nearestContentInFuture.getAbsoluteStartTime())) {
                    nearestContentInFuture = c;
                }
            }
        }
        return nearestContentInFuture;
    }

    /**
     * Keeps the strictly earlier chapter with the largest absolute end; on a tie the first one
     * scanned wins.
     */
    public Content findNearestContentBeforeAbsolutePosition(long position, Track... tracks) {
        Content nearestContentInPast = null;

        for (Track track : tracks) {
            for (Content c : track.getContents()) {
                Debug.get().log("ContentSequencerDefaultImpl, findNearestContentBeforeAbsolutePosition, evaluating: " + c.getAbsoluteStartTime() + " - " + c.getAbsoluteEndTime());
                if (contentBeforeAbsolutePositionHitTest(position, c) &&
                        (nearestContentInPast == null || c.getAbsoluteEndTime() > nearestContentInPast.getAbsoluteEndTime())) {
                    nearestContentInPast = c;
                }
            }
        }
        return nearestContentInPast;
    }

    private boolean contentAtPositionHitTest(long position, Content content) {
        // For start 1000 and end 2000, position 1000 matches and position 2000 does not.
        return position >= content.getStartTime() && position < content.getEndTime();
    }

    private boolean contentAtAbsolutePositionHitTest(long position, Content content) {
        // Both ends are inclusive, so at a shared boundary two adjacent chapters can both match.
        return position >= content.getAbsoluteStartTime() && position <= content.getAbsoluteEndTime();
    }

    private boolean contentAfterAbsolutePositionHitTest(long position, Content content) {
        // Content that covers the position is neither after nor before it, so it is excluded by
        // both nearest searches.
        return position < content.getAbsoluteStartTime();
    }

    private boolean contentBeforeAbsolutePositionHitTest(long position, Content content) {
        return position > content.getAbsoluteEndTime();
    }
}
