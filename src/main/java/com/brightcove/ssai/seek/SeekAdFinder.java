package com.brightcove.ssai.seek;

import androidx.annotation.NonNull;

import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.timeline.Timeline;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Queue;

public class SeekAdFinder {
    /**
     * Returns the ad pods whose start lies in the closed range between the two positions, in the
     * order getAds yields them. Empty when either position is outside 0..payload length or when
     * both are equal.
     */
    public final Deque<AdTimeline> findAdsInRange(@NonNull Timeline timeline, long oldPosition, long destination) {
        Deque<AdTimeline> filtered = new ArrayDeque<>();

        long playbackLength = timeline.getPayloadLength();

        boolean isDestinationValid = oldPosition >= 0 && oldPosition <= playbackLength && destination >= 0 && destination <= playbackLength;

        if (isDestinationValid && oldPosition != destination) {
            // reverse values
            if (oldPosition > destination) {
                // Swapping makes a backward seek scan the same range as a forward one: 90000 to
                // 30000 checks 30000..90000.
                long temp = oldPosition;
                oldPosition = destination;
                destination = temp;
            }

            for (AdTimeline adPod : timeline.getAds()) {
                long start = adPod.getStartTime();
                if (start >= oldPosition && start <= destination) {
                    filtered.add(adPod);
                }
            }
        }

        return filtered;
    }

    /**
     * If there are multiple ads in a timeline for the selected seekPosition, this method simply takes the last one.
     *
     * @param timeline       The timeline for ad lookup
     * @param oldPosition On seek, this is the current position of the playhead
     * @param destination On seek, this is where we are destined to
     * @return a list containing the last ad
     */
    @NonNull
    public Queue<AdTimeline> findLastAdInRange(@NonNull Timeline timeline, long oldPosition, long destination) {
        // A backward seek is swapped into ascending order first, so the pod kept is the last one
        // getAds yielded in range, whichever way the seek went.
        Deque<AdTimeline> filtered = findAdsInRange(timeline, oldPosition, destination);
        Deque<AdTimeline> result = new ArrayDeque<>();
        if (!filtered.isEmpty()) {
            result.add(filtered.getLast());
        }
        return result;
    }
}
