package com.brightcove.ssai.ad;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;

/**
 * Timeline consists of AdBreaks. Each break has an offset to indicate when
 * the break takes place.
 */
public class AdTimeline {

    /**
     * Data field
     */
    public final Deque<AdPod> pods;
    /**
     * -1 when built by createEmpty.
     */
    public long duration;

    /**
     * Constructor
     * @param duration
     * @param pods
     */
    public AdTimeline(long duration, Deque<AdPod> pods) {
        // The deque is kept as given, not copied.
        this.duration = duration;
        this.pods = pods;
    }

    /**
     * Factory
     * @param duration
     * @return
     */
    public static AdTimeline createWithDuration(long duration) {
        return new AdTimeline(duration, new ArrayDeque<>());
    }

    /**
     * Factory
     * @return
     */
    public static AdTimeline createEmpty() {
        // A duration of -1 marks a timeline with no known video duration.
        return new AdTimeline(-1, new ArrayDeque<>());
    }

    /**
     * Append a new Ad-Break
     * @param pod
     */
    public void addPod(AdPod pod) {
        // Start and end are read from the first and last pods, so pods must be added in time
        // order.
        pods.addLast(pod);
    }

    /**
     * End offset for this timeline.
     * @return
     */
    public long getEndTime() {
        // -1 when there are no pods; otherwise the last pod's end, not the largest end.
        return pods.isEmpty() ? -1 : pods.peekLast().getEndTime();
    }

    /**
     * Start offset for this timeline.
     * @return
     */
    public long getStartTime() {
        return pods.isEmpty() ? -1 : pods.peekFirst().getStartTime();
    }

    /**
     * Retrieves an ad at time
     * @param time
     * @return
     */
    public AdUnit<?> findAdAt(long time) {
        // Finds the pod first, then the ad within it; null if either lookup finds nothing.
        AdPod adPod = findPodAt(time);
        return adPod != null
                ? adPod.findAdAt(time)
                : null;
    }

    /**
     * Find Ad pod at a specific time.
     * @param time
     * @return
     */
    public AdPod findPodAt(long time) {
        AdPod found = null;
        for(AdPod pod: pods) {
            long startTime = pod.getStartTime();
            long endTime = pod.getEndTime();
            // Inclusive on both ends, and the last matching pod wins where pods touch.
            if (time >= startTime && time <= endTime) {
                found = pod;
            }
        }
        return found;
    }

    public Collection<AdPod> getPods() {
        // Read-only view that still reflects later addPod calls.
        return Collections.unmodifiableCollection(pods);
    }

    /**
     * time span covered by this timeline.
     * @return
     */
    public long getSpan() {
        // First start 10000 and last end 95000 give 85000; -1 when empty.
        return !pods.isEmpty() ? pods.peekLast().getEndTime() - pods.peekFirst().getStartTime() : -1;
    }

    /**
     * Video duration covered by this timeline
     * @return
     */
    public long getDuration() {
        return duration;
    }

    public boolean isEmpty() {
        return pods.isEmpty();
    }
}
