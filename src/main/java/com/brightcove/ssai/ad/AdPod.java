package com.brightcove.ssai.ad;

import androidx.annotation.NonNull;

import com.brightcove.player.util.functional.Function2;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;

/**
 * Pod is a list of individuals ad in an ad-break. It has an offset to indicate when
 * the break takes place.
 */
public class AdPod {

    /**
     * data fields
     */
    public long startTime;
    /**
     * Capped at the mapper's maxEnd when built by AdBreakMapper.
     */
    public long endTime;

    /**
     * Holds ads in the order they were added; lookups scan it front to back.
     */
    @NonNull
    public Deque<AdUnit> ads;
    /**
     * Empty for pods made by createSingleAdPod.
     */
    public String id;

    /**
     * Constructor
     * @param podId
     * @param startTime
     * @param endTime
     * @param ads
     */
    public AdPod(@NonNull String podId, long startTime, long endTime, @NonNull Deque<AdUnit> ads) {
        // The deque is kept as given, so later changes by the caller show up in this pod.
        this.id = podId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.ads = ads;
    }

    /**
     * Factory applying a function
     * @param duration
     * @param t
     * @param function
     * @param <T>
     * @return AdPod
     * @throws Exception
     */
    public static <T> AdPod applyMapper(Long duration, @NonNull T t, @NonNull Function2<T, Long, AdPod> function) throws Exception {
        // The mapper receives t first and duration second.
        return function.apply(t, duration);
    }

    /**
     * Factory
     * @param id
     * @param startTime
     * @param endTime
     * @param ads
     * @return
     */
    public static AdPod createPod(@NonNull String id, long startTime, long endTime, @NonNull Collection<AdUnit> ads) {
        // Copies into a new ArrayDeque in the collection's iteration order; ArrayDeque rejects
        // null elements.
        return new AdPod(id, startTime, endTime, new ArrayDeque<>(ads));
    }

    /**
     * Factory creating a pod holding a single slate ad
     * @param startTime
     * @param endTime
     * @return
     */
    public static AdPod createSingleAdPod(long startTime, long endTime) {
        // The single slate ad spans exactly the pod's own start and end, and the pod id is empty.
        AdUnit ad = new SlateAd(startTime, endTime);
        Deque<AdUnit> ads = new ArrayDeque<>();
        ads.add(ad);
        return new AdPod("", startTime, endTime, ads);
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Both ends are inclusive and the last match wins. With ads 0–10 and 10–20, time 10 returns
     * the second; null if none match.
     */
    public AdUnit<?> findAdAt(long time) {
        AdUnit found = null;
        for(AdUnit ad: ads) {
            long startTime = ad.getStartTime();
            long endTime = ad.getEndTime();
            if (time >= startTime && time <= endTime) {
                found = ad;
            }
        }
        return found;
    }

    @NonNull
    public Collection<AdUnit> getAds() {
        // Read-only view that still reflects later changes to the deque.
        return Collections.unmodifiableCollection(ads);
    }

    /**
     * Duration of a pod (aggregation)
     * @return
     */
    public long getDuration() {
        // Uses the pod bounds, not the sum of the ad durations.
        return endTime - startTime;
    }

    /**
     * Does the pod have a slate ad.
     * @return
     */
    public boolean hasSlate() {
        for (AdUnit ad : getAds()) {
            if (ad.getAdKind() == AdUnit.AdKind.SLATE) {
                return true;
            }
        }
        return false;
    }
}
