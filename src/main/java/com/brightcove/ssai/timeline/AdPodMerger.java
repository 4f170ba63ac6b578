package com.brightcove.ssai.timeline;

import androidx.annotation.NonNull;

import com.brightcove.player.data.Optional;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.ad.AdTimeline;

import java.util.Collection;
import java.util.Iterator;

/**
 * Merges two VMAP AdPods. Where a pod of the first contains a slate and the matching pod of the
 * second does not, the merged result takes the pod of the second.
 */
public final class AdPodMerger implements Merger<AdTimeline> {

    /**
     * Pods are paired in order until either side runs out.
     *
     * @return the merged ad, or empty if no pod was replaced
     */
    @Override
    @NonNull
    public Optional<AdTimeline> merge(@NonNull AdTimeline firstAd, @NonNull AdTimeline secondAd) {
        // The result is built fresh; the shown code only adds pods to it and leaves both inputs
        // unchanged.
        AdTimeline adPod = AdTimeline.createWithDuration(firstAd.getDuration());
        boolean insertedAssets = false;

        Collection<AdPod> first = firstAd.getPods();
        Collection<AdPod> second = secondAd.getPods();

        Iterator<AdPod> firstIterator = first.iterator();
        Iterator<AdPod> secondIterator = second.iterator();
        // Pods are paired in order; any left over on the longer side are absent from the result.
        while (firstIterator.hasNext() && secondIterator.hasNext()) {
            AdPod firstPod = firstIterator.next();
            AdPod secondPod = secondIterator.next();

            // The second pod is taken only when the first has a slate and the second does not.
            if (!firstPod.hasSlate() || secondPod.hasSlate()) {
                adPod.addPod(firstPod);
            } else {
                adPod.addPod(secondPod);
                insertedAssets = true;
            }
        }

        // Empty when nothing was replaced, which makes mergeAd keep the existing pod.
        return insertedAssets ? new Optional<>(adPod) : Optional.empty();
    }
}
