/*
 * Tracks whether an ad is viewable on screen and builds AdInsight analytics records for single ads
 * and for pods. Event listeners set the paused, skipped and interacted flags.
 * startViewabilityMonitoring runs a one-second timer that counts visible ticks and played seconds,
 * and emits adViewableImpression once the overlay has been seen on two ticks. buildAdInsight and
 * buildPodInsight store the given break (and the ad) in fields that the pod and ad helpers read,
 * so those helpers work only after a build call. All counters and flags persist until reset is
 * called.
 */
package com.brightcove.ssai.analytics;

import android.view.View;

import com.brightcove.player.analytics.insights.AdInsight;
import com.brightcove.player.analytics.insights.AdInsightsUtil;
import com.brightcove.player.broadcasts.VolumeChangeMonitor;
import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.util.Convert;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.ad.AdUnit;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles ad viewability tracking and viewable impression reporting.
 */
@SuppressWarnings("ConstantConditions")
@Emits(events = {"adViewableImpression"})
@ListensFor(events = {"adPaused", "adResumed", "skipAd", "clickLinearCreative"})
@Instrumented
public class AdViewabilityComponent extends AbstractComponent {

    // The overlay's visibility is checked on each tick. It also supplies the Context for the
    // volume monitor, so it must be set before getVolumeMonitor first runs.
    public View adOverlayView;
    // Counts the ticks on which the overlay was shown; these need not be consecutive, and reaching
    // 2 triggers the impression.
    public volatile int viewableCount = 0;
    // Starts at 1 and advances after each completed mid pod; pre-roll pods report 0 and post-roll
    // pods report -1 instead.
    public int podIndex = 1;
    // Whole seconds of unpaused playback, one per tick, capped at the ad's duration in seconds.
    public volatile double playDurationSeconds = 0;
    // A pod whose end reaches this value is classed as post-roll.
    public long podDurationMs = 0;
    public volatile boolean paused = false;
    public volatile boolean impressionEmitted = false;
    public volatile boolean skipped = false;
    public volatile boolean interacted = false;
    // When true, the pod type is always MID and the pod index is null, whatever the pod's
    // position.
    public boolean midRoll = false;
    // Dereferenced without null checks by getCurrentPod, getAdIndex and getPodAdCount, so it must
    // be set by a build call first.
    public AdTimeline adBreak;
    public AdUnit<?> currentAd;
    public Timer monitorTimer;
    public VolumeChangeMonitor volumeMonitor;

    public AdViewabilityComponent(EventEmitter eventEmitter) {
        super(eventEmitter, AdViewabilityComponent.class);

        // These flags are set by events and cleared only by reset.
        addListener("adPaused", event -> paused = true);
        addListener("adResumed", event -> paused = false);
        addListener("skipAd", event -> skipped = true);
        addListener("clickLinearCreative", this::onClickLinearCreative);
    }

    // Synchronized on the component, like the timer task, so a reset never interleaves with a
    // tick.
    public synchronized void reset() {
        impressionEmitted = false;
        paused = false;
        interacted = false;
        skipped = false;
        playDurationSeconds = 0;
        viewableCount = 0;
    }

    private void onClickLinearCreative(Event event) {
        interacted = true;
    }

    // Example with podDurationMs 600000: a pod starting at 0 gives 0; a later pod ending at 600000
    // or beyond gives -1; any other pod gives the running podIndex. No pod, or the midRoll flag,
    // gives null.
    public final Integer getPodIndex() {
        AdPod currentPod = getCurrentPod();
        if (currentPod == null || midRoll) {
            return null;
        } else if (currentPod.getStartTime() <= 0) {
            return 0;
        } else if (currentPod.getEndTime() >= podDurationMs) {
            return -1;
        }
        return podIndex;
    }

    public final Long getPodTimeOffset() {
        AdPod currentPod = getCurrentPod();
        if (currentPod != null) {
            return currentPod.getStartTime();
        }
        return null;
    }

    // Can come out negative; buildAdInsight then omits the audible duration.
    public final long getAudibleDuration() {
        return currentAd.getDuration() - getVolumeMonitor().getVolumeZeroDuration();
    }

    // Returns the pod that adBreak.findPodAt locates at the break's own start time.
    public final AdPod getCurrentPod() {
        return adBreak.findPodAt(adBreak.getStartTime());
    }

    // Uses the same order as getPodIndex, so a pod that starts at 0 and also runs to podDurationMs
    // counts as PRE, not POST.
    public final AdInsight.AdPodType getAdPodType() {
        AdInsight.AdPodType adPodType;
        if (midRoll) {
            adPodType = AdInsight.AdPodType.MID;
        } else {
            AdPod currentPod = getCurrentPod();
            if (currentPod == null) {
                return null;
            } else if (currentPod.getStartTime() <= 0) {
                adPodType = AdInsight.AdPodType.PRE;
            } else if (currentPod.getEndTime() >= podDurationMs) {
                adPodType = AdInsight.AdPodType.POST;
            } else {
                adPodType = AdInsight.AdPodType.MID;
            }
        }
        return adPodType;
    }

    // Created lazily on first use; adOverlayView must be non-null at that point.
    public final VolumeChangeMonitor getVolumeMonitor() {
        if (volumeMonitor == null) {
            volumeMonitor = new VolumeChangeMonitor(adOverlayView.getContext());
        }
        return volumeMonitor;
    }

    // True only for a pod that starts after 0 and ends before podDurationMs; the midRoll flag is
    // not consulted.
    public final boolean isMidPod() {
        AdPod currentPod = getCurrentPod();
        if (currentPod == null) {
            return false;
        } else if (currentPod.getStartTime() <= 0) {
            return false;
        } else {
            return currentPod.getEndTime() < podDurationMs;
        }
    }

    public void setAdOverlayView(View adDisplayContainer) {
        adOverlayView = adDisplayContainer;
    }

    public void setMidRoll(boolean isMidRoll) {
        midRoll = isMidRoll;
    }

    public void setPodDuration(long podDurationMs) {
        this.podDurationMs = podDurationMs;
    }

    // The timer's first tick runs immediately and later ones run every 1000 ms with fixed delay.
    public void startViewabilityMonitoring(AdTimeline adPod, AdUnit<?> ad) {
        getVolumeMonitor().startMonitoring();

        monitorTimer = new Timer();
        monitorTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Locks the component so a tick cannot run alongside reset.
                synchronized (AdViewabilityComponent.this) {
                    if (!paused) {
                        checkViewableImpression(adPod, ad);
                        if (playDurationSeconds < AdInsightsUtil.millisToSeconds(ad.getDuration())) {
                            ++playDurationSeconds;
                        }
                    }
                }
            }
        }, 0, 1000);
    }

    // With the overlay visible on every tick, the count is 1 on the first tick and 2 on the
    // second, so the event fires about one second after monitoring starts. After that,
    // impressionEmitted blocks further checks until reset. A null overlay logs an error on every
    // tick.
    public final void checkViewableImpression(AdTimeline adPod, AdUnit<?> ad) {
        if (!impressionEmitted) {
            if (adOverlayView != null) {
                if (AdInsightsUtil.isAdDisplayContainerShown(adOverlayView)) {
                    ++viewableCount;
                }
                if (viewableCount >= 2) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("adInsights", buildAdInsight("ad_viewable_impression", adPod, ad));
                    getEventEmitter().emit("adViewableImpression", properties);
                    impressionEmitted = true;
                }
            } else {
                LogInstrumentation.e("SSAIAnalytics", "emitAdViewableImpressionIfNeeded: AdOverlayView is null");
            }
        }
    }

    public void stopViewabilityMonitoring() {
        // Needs the overlay view if the monitor was never created; a timer that was never started
        // is tolerated.
        getVolumeMonitor().stopMonitoring();
        if (monitorTimer != null) {
            monitorTimer.cancel();
            monitorTimer.purge();
        }
    }

    // The break and ad are stored first because getPodIndex and getAdIndex read these fields.
    public AdInsight buildAdInsight(String event, AdTimeline adBreak, AdUnit<?> ad) {
        this.adBreak = adBreak;
        this.currentAd = ad;

        AdInsight.Builder builder = new AdInsight.Builder()
                .setEventName(event)
                .setAdsAdSystem(currentAd.getAdSystem())
                .setAdsPodIndex(getPodIndex())
                .setAdsAdIndex(getAdIndex())
                .setAdsAdIsci(currentAd.getCreativeAdId())
                .setAdsAdCreativeId(currentAd.getCreativeId())
                .setAdsAdDuration(AdInsightsUtil.millisToSeconds(currentAd.getDuration()))
                .setAdsAdTitle(currentAd.getTitle());

        // Audible duration, play duration, skipped and interaction are reported only on
        // completion, and a negative duration is left out.
        if (event.equals("ad_complete")) {
            long audibleDuration = getAudibleDuration();
            if (audibleDuration >= 0) {
                builder.setAdsAdAudibleDuration(AdInsightsUtil.millisToSeconds(audibleDuration));
            }
            if (playDurationSeconds >= 0) {
                builder.setAdsAdPlayDuration(playDurationSeconds);
            }
            builder.setAdsAdSkipped(skipped);
            builder.setAdsAdInteraction(interacted);
        }

        // The skip offset is converted to seconds and then to a long, falling back to -1, and only
        // positive values are reported. A -1 offset, such as a slate's, is therefore omitted.
        long skipTimeOffset = Convert.toLong(Double.valueOf(AdInsightsUtil.millisToSeconds(currentAd.getSkipOffset())), -1L);
        if (skipTimeOffset > 0) {
            builder.setAdsAdSkipTimeOffset(skipTimeOffset);
        }

        return builder.build();
    }

    // Replaces adBreak but leaves currentAd as it was.
    public AdInsight buildPodInsight(String event, AdTimeline adBreak) {
        this.adBreak = adBreak;

        AdInsight.Builder builder = new AdInsight.Builder()
                .setEventName(event)
                .setAdsPodIndex(getPodIndex())
                .setAdsPodAdCount(getPodAdCount())
                .setAdsPodDuration(AdInsightsUtil.millisToSeconds(this.adBreak.getSpan()))
                .setAdsPodHost("ssai")
                .setAdPodType(getAdPodType())
                .setAdsPodRequestMode(AdInsight.AdsPodRequestMode.ON_LOAD)
                .setAdsPodTimeOffset(getPodTimeOffset());

        // The builder has already captured the index, so the completing pod reports its own number
        // and the next mid pod gets the next number.
        if (event.equals("ad_mode_complete") && isMidPod()) {
            ++podIndex;
        }

        return builder.build();
    }

    public final int getAdIndex() {
        return findAdIndex(adBreak, currentAd);
    }

    // Returns the position of the first pod whose ad list contains the ad, or -1 if none does;
    // this is a pod position, not a position within a pod.
    public final int findAdIndex(AdTimeline pod, AdUnit<?> ad) {
        AdPod[] pods = pod.getPods().toArray(new AdPod[0]);
        for (int i = 0; i < pods.length; ++i) {
            if (pods[i].getAds().contains(ad)) {
                return i;
            }
        }
        return -1;
    }

    // Reports the number of pods in the break as the pod's ad count.
    public final int getPodAdCount() {
        return adBreak.getPods().size();
    }
}
