/*
 * Turns a parsed VMAP at a playhead position into an AdTimeline of pods laid end to end. The start
 * is moved back by the time already elapsed in the break and snapped to an existing ad in the
 * shared timeline that starts within 500 ms of it. If the timing data announces a longer break
 * than the pods cover, a filler pod makes up the difference.
 */
package com.brightcove.ssai.live;

import androidx.annotation.NonNull;

import com.brightcove.iabparser.ssai.TimingData;
import com.brightcove.iabparser.vmap.AdBreak;
import com.brightcove.iabparser.vmap.VMAP;
import com.brightcove.player.util.functional.Function2;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.timeline.Timeline;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

@Instrumented
public class LiveTimelineMapper implements Function2<VMAP, Long, AdTimeline> {

    public static final String TAG = LiveTimelineMapper.class.getSimpleName();

    public final Timeline timeline;

    public LiveTimelineMapper(@NonNull Timeline timeline) {
        this.timeline = timeline;
    }

    @NonNull @Override
    public AdTimeline apply(@NonNull VMAP vmap, @NonNull Long currentPosition) throws Exception {
        AdTimeline adTimeline = AdTimeline.createEmpty();
        if (currentPosition < 0) {
            LogInstrumentation.w(TAG, "The playhead position cannot be negative");
        } else {
            // The extensions and player must be present, or the exception propagates to the
            // caller.
            TimingData timingData = vmap.getExtensions().getPlayer().getTimingData();
            long startPosition = resolvePosition(currentPosition, timingData);
            adTimeline = AdTimeline.createWithDuration(startPosition);
            long duration = 0;
            for (AdBreak adBreak : vmap.getAdBreakList()) {
                // Each pod starts where the previous one ended, so pods of 15000 and 30000 from
                // start 60000 begin at 60000 and 75000.
                long adBreakStartPosition = startPosition + duration;
                AdBreakMapper mapper = new AdBreakMapper(timeline.getContentLength());
                AdPod pod = AdPod.applyMapper(adBreakStartPosition, adBreak, mapper);

                adTimeline.addPod(pod);
                duration += pod.getDuration();
            }

            // Example: an announced break of 60000 with pods spanning 45000 and ending at 105000
            // adds a filler from 105000 to 120000. With no pods, the filler covers the whole
            // announced duration from the resolved start.
            if (timingData != null && timingData.getAdBreakDurationMs() > adTimeline.getSpan()) {
                long spanStart;
                long spanEnd;

                if (adTimeline.getPods().isEmpty()) {
                    spanStart = resolvePosition(currentPosition, timingData);
                    spanEnd = spanStart + timingData.getAdBreakDurationMs();
                } else {
                    spanStart = adTimeline.getEndTime();
                    spanEnd = spanStart + timingData.getAdBreakDurationMs() - adTimeline.getSpan();
                }

                adTimeline.addPod(AdPod.createSingleAdPod(spanStart, spanEnd));
            }
        }

        return adTimeline;
    }

    public final long resolvePosition(long currentPosition, TimingData timingData) {
        long startPosition = currentPosition;
        if (timingData != null) {
            // At playhead 70000, with a duration of 30000 and 20000 remaining, the start becomes
            // 60000.
            startPosition -= timingData.getAdBreakDurationMs() - timingData.getAdBreakRemainingMs();
        }

        AdTimeline same = findAdNearPosition(startPosition);
        if (same != null) {
            startPosition = same.getStartTime();
        }

        return startPosition;
    }

    public final AdTimeline findAdNearPosition(long startPosition) {
        for (AdTimeline item : timeline.getAds()) {
            // The difference must be strictly under 500 in either direction, and the first match
            // in the timeline's order wins.
            if (Math.abs(item.getStartTime() - startPosition) < 500) {
                return item;
            }
        }

        return null;
    }
}
