/*
 * Maps one VMAP ad break into an AdPod with start and end times in milliseconds. apply works out
 * the pod id and time window from the break. It then reaches the VAST document through the break's
 * ad source, sorts the ads by sequence and passes each one to an InLineAdMapper along with a
 * running start time. Each ad that maps to a non-empty unit is kept and moves the next ad's start
 * forward by its duration, so the ads play back to back from the pod start. A missing ad source,
 * VAST data or VAST document raises an AdException instead of producing a pod.
 */
package com.brightcove.ssai.ad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brightcove.iabparser.vast.Ad;
import com.brightcove.iabparser.vast.VAST;
import com.brightcove.iabparser.vmap.AdBreak;
import com.brightcove.iabparser.vmap.AdSource;
import com.brightcove.iabparser.vmap.VASTAdData;
import com.brightcove.iabparser.vmap.VASTData;
import com.brightcove.player.util.functional.Function2;
import com.brightcove.ssai.exception.AdException;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * Breaks the AdBreak wrapper and extracts relevant ad information
 */
public class AdBreakMapper implements Function2<AdBreak, Long, AdPod> {

    /**
     * alternate start time if the reported offset is Long.MAX_VALUE
     */
    public final long defaultStart;

    /**
     * maximum end time for the AdBreak
     */
    public final long maxEnd;

    /**
     * Constructor
     * @param defaultStart
     * @param maxEnd
     */
    public AdBreakMapper(long defaultStart, long maxEnd) {
        this.defaultStart = defaultStart;
        this.maxEnd = maxEnd;
    }

    @NonNull
    @Override
    public AdPod apply(@NonNull AdBreak adBreak, @NonNull Long duration) throws Exception {
        String breakId = adBreak.getBreakId();
        String localBreakId = breakId == null ? "" : adBreak.getBreakId();
        AdSource adSource = adBreak.getAdSource();
        // The pod id is the break id when that is non-empty, else the ad source id when the source
        // and its id both exist, else the empty string.
        String adSourceId = TextUtils.isEmpty(localBreakId) ? adSource != null && adSource.getId() != null ? adSource.getId() : "" : localBreakId;

        // the break reports its offset and duration in microseconds
        long offset = adBreak.getTimeOffsetUs() == AdBreak.POST_ROLL_TIME_OFFSET_US ? defaultStart : adBreak.getTimeOffsetUs() / 1000;
        // POSITION breaks start at the given duration itself, while other types add the offset: a
        // duration of 10000 with an offset of 30,000,000 microseconds gives a start of 40000.
        long start = adBreak.getOffsetType().equals(AdBreak.OffsetType.POSITION) ? duration : duration + offset;
        long end = start + adBreak.getDurationUs() / 1000;
        // The end is capped at maxEnd: a start of 40000 plus a 15,000,000 microsecond break gives
        // 55000, which drops to 50000 when maxEnd is 50000.
        end = end > maxEnd ? maxEnd : end;
        Deque<AdUnit> ads = new ArrayDeque<>();
        // maxEnd also bounds every ad mapped for this break.
        InLineAdMapper sequencer = new InLineAdMapper(this.maxEnd);

        if (adSource == null) {
            throw new AdException("AdBreak does not contain AdSource");
        }

        VASTData vastData = adSource.getVASTData();
        VASTAdData vastAdData = adSource.getVASTAdData();
        if (vastData == null && vastAdData == null) {
            throw new AdException("AdSource does not contain VASTData nor VASTAdData");
        }

        VAST vast = vastData != null ? vastData.getVAST() : vastAdData.getVAST();
        if (vast == null) {
            throw new AdException("VASTData does not contain VAST");
        }

        List<Ad> adList = vast.getAdList();
        // Sorts the list returned by getAdList in place; Collections.sort is stable, so ads with
        // equal sequence numbers keep their document order.
        Collections.sort(adList, new SequenceComparator());
        Iterator<Ad> iterator = adList.iterator();
        long currentStart = start;
        // Empty results are skipped without advancing currentStart, so the next ad starts where
        // the last kept one ended; ad ends are not checked against the capped pod end.
        while (iterator.hasNext()) {
            Ad currentAd = iterator.next();
            AdUnit mediaResult = sequencer.apply(currentAd, currentStart);
            if (AdFactory.isNotEmpty(mediaResult)) {
                ads.add(mediaResult);
                currentStart += mediaResult.getDuration();
            }
        }

        return AdPod.createPod(adSourceId, start, end, ads);
    }

    /**
     * Comparator uses sequence attribute to order items in ascending sequence number order (i.e. 1, 2, 3...)
     */
    public class SequenceComparator implements Comparator<Ad> {
        @Override
        public int compare(Ad adOne, Ad adTwo) {
            // Equal sequence numbers compare as 0, which leaves their relative order to the stable
            // sort.
            return adOne.getSequenceAsInt() < adTwo.getSequenceAsInt() ? -1 : adOne.getSequenceAsInt() > adTwo.getSequenceAsInt() ? 1 : 0;
        }
    }
}
