/*
 * Listens on the shared emitter and rewrites event properties in place to use SSAI timeline
 * positions. Progress events get the block duration, the block offset as the bar position, the raw
 * playhead kept under "original" keys, and maxPosition reduced by ad time. While an ad plays, the
 * progress event is halted and re-emitted as "adProgress" with the ad id and title. Duration
 * changes become the content length unless the duration is -1. Completion pins both duration and
 * bar position to the content length.
 */
package com.brightcove.ssai.ui;

import androidx.annotation.NonNull;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.util.NumberUtil;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.ad.AdUnit;
import com.brightcove.ssai.timeline.AdTimelineComponent;

/**
 * Rewrites progress, completion and duration events with the positions of the SSAI timeline
 * and emits ad progress while an ad is playing.
 */
@Emits(events = {"adProgress"})
@ListensFor(events = {"progress", "completed","videoDurationChanged"})
public class TimelineProgressComponent extends AbstractComponent {
   // Gives access to the current playback state used here: block duration and offset, content
   // length, whether an ad is playing, current ad metadata and the ad list.
   public final @NonNull
   AdTimelineComponent timeline;

   public TimelineProgressComponent(@NonNull EventEmitter emitter, @NonNull AdTimelineComponent timeline) {
      super(emitter);
      this.timeline = timeline;

      // Added in the constructor; removeListeners from the base class drops them again.
      addListener("progress", new PlayheadEventListener());
      addListener("completed", new CompletedEventListener());
      addListener("videoDurationChanged",new DurationChangedListener());
   }

   // Adds the remainder of any pod that contains contentPosition, the full duration of each pod
   // starting at or after it, and nothing for pods that ended before it. With pods [0,1000] and
   // [5000,7000] (durations 1000 and 2000) and position 500, the result is 500 + 2000 = 2500.
   public final long sumAdTimeBefore(long contentPosition) {
      long cumulativeAdTime = 0;

      for (AdTimeline pod : timeline.getTimeline().getAds()) {
         long startAdPosition = pod.getStartTime();
         long endAdPosition = pod.getEndTime();

         // Both ends are inclusive, so a position exactly on a pod boundary counts as inside that
         // pod.
         if (contentPosition >= startAdPosition && contentPosition <= endAdPosition) {
            long timeRemainingInAd = endAdPosition - contentPosition;
            cumulativeAdTime += timeRemainingInAd;
         } else if (contentPosition <= startAdPosition) {
            // Still before this ad pod
            cumulativeAdTime += pod.getDuration();
         }
      }

      return cumulativeAdTime;
   }

   public class PlayheadEventListener implements EventListener {
      @Override
      public void processEvent(Event event) {
         long position;

         // The Long key is preferred, with the int key as the fallback.
         if (event.properties.containsKey("playheadPositionLong")) {
            position = event.getLongProperty("playheadPositionLong");
         } else {
            position = event.getIntegerProperty("playheadPosition");
         }

         // Each value is written both as an int through NumberUtil.safeLongToInt and as a Long,
         // matching the paired keys that readers expect.
         event.properties.put("duration", NumberUtil.safeLongToInt(timeline.getBlockDuration()));
         event.properties.put("durationLong", timeline.getBlockDuration());
         // Keeps the raw playhead, since later handling works with the timeline-based bar
         // position.
         event.properties.put("originalPlayheadPosition", NumberUtil.safeLongToInt(position));
         event.properties.put("originalPlayheadPositionLong", position);
         event.properties.put("progressBarPlayheadPosition", NumberUtil.safeLongToInt(timeline.getBlockOffset()));
         event.properties.put("progressBarPlayheadPositionLong", timeline.getBlockOffset());

         adjustEventMaxPosition(event);

         if (timeline.isPlayingAd()) {
            // Halts this progress event for the remaining listeners and suppresses its default
            // handling, so ad time does not move content progress; its property map is reused for
            // "adProgress".
            event.stopPropagation();
            event.preventDefault();

            AdUnit ad = timeline.getCurrentAdMetadata();
            // Empty strings stand in when there is no current ad metadata.
            event.properties.put("adId", ad == null ? "" : ad.getId());
            event.properties.put("adTitle", ad == null ? "" : ad.getTitle());

            eventEmitter.emit("adProgress", event.properties);
         }
      }
   }
   public class DurationChangedListener implements  EventListener{
      @Override
      public void processEvent(Event event) {
         final long brightCoveVideoDuration = (event.properties.containsKey("durationLong")) ? event.getLongProperty("durationLong") : event.getIntegerProperty("duration");
         // A duration of -1 only has its max position adjusted, and the duration itself is left as
         // -1.
         if(brightCoveVideoDuration==-1){
            adjustEventMaxPosition(event);
         }else{
            final long   contentLength = timeline.getContentLength();
            event.properties.put("duration", NumberUtil.safeLongToInt(contentLength));
            event.properties.put("durationLong", contentLength);
         }

      }
   }


   public class CompletedEventListener implements EventListener {
      @Override
      public void processEvent(Event event) {
         // At completion the bar position equals the duration, so the progress bar shows as full.
         event.properties.put("duration", NumberUtil.safeLongToInt(timeline.getContentLength()));
         event.properties.put("durationLong", timeline.getContentLength());
         event.properties.put("progressBarPlayheadPosition", NumberUtil.safeLongToInt(timeline.getContentLength()));
         event.properties.put("progressBarPlayheadPositionLong", timeline.getContentLength());
      }
   }

   // Reads max and min positions, preferring the Long keys, and lowers max by
   // sumAdTimeBefore(min). With max 20000, min 0 and the pods above, the sum is 1000 + 2000 =
   // 3000, so max becomes 17000.
   public final void adjustEventMaxPosition(Event event) {
      long originalPosition;
      long minPosition;

      if (event.properties.containsKey("maxPositionLong")) {
         originalPosition = event.getLongProperty("maxPositionLong");
      } else {
         originalPosition = event.getIntegerProperty("maxPosition");
      }

      if (event.properties.containsKey("minPositionLong")) {
         minPosition = event.getLongProperty("minPositionLong");
      } else {
         minPosition = event.getIntegerProperty("minPosition");
      }

      // When min is negative or max is not positive, the event's properties are left unchanged.
      if (minPosition >= 0 && originalPosition > 0) {
         int position = (int) (originalPosition - sumAdTimeBefore(minPosition));
         event.properties.put("maxPosition", position);
         event.properties.put("maxPositionLong", position);
      }
   }
}
