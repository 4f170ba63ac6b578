/*
 * Bundles a progress rewriter and an ad-marker tracker that share the video view's event emitter.
 * Timeline listener callbacks and marker events are forwarded unchanged to the tracker. Marker
 * positions go out as a "setMarkers" event carrying an int list. On teardown, the listeners of
 * both helpers are removed together with this component's own.
 */
package com.brightcove.ssai.ui;

import androidx.annotation.NonNull;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.ad.AdTimelineListener;
import com.brightcove.ssai.timeline.AdTimelineComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Emits(events = {"setMarkers"})
public class AdMarkersComponent extends AbstractComponent implements AdTimelineListener,AdEventSink {
   public final
   AdMarkerTracker markerComponent;
   public final
   TimelineProgressComponent progressComponent;

   public AdMarkersComponent(@NonNull BaseVideoView videoView,@NonNull AdTimelineComponent timelineComponent) {
      super(videoView.getEventEmitter());
      // The progress helper registers its "progress", "completed" and "videoDurationChanged"
      // listeners as it is constructed, so those events are rewritten from this point on.
      progressComponent = new TimelineProgressComponent(videoView.getEventEmitter(), timelineComponent);
      // The tracker gets the timeline as it stands now; later loads and changes reach it through
      // onTimelineLoaded and onTimelineChanged.
      markerComponent = new AdMarkerTracker(videoView, timelineComponent.getTimeline());
   }

   @Override
   public void onTimelineLoaded(AdTimeline timeline) {
      markerComponent.onTimelineLoaded(timeline);
   }

   @Override
   public void onTimelineChanged(AdTimeline timeline) {
      markerComponent.onTimelineChanged(timeline);
   }

   @Override
   public void setAdMarkers(@NonNull AdMarkerEvent event) {
      markerComponent.setAdMarkers(event);
   }

   public void publishMarkers(List<Long> positions) {
      List<Integer> markers = new ArrayList<>();
      for (Long position : positions) {
         // The narrowing cast keeps only the low 32 bits, so a position above Integer.MAX_VALUE
         // wraps to a different, possibly negative, value.
         markers.add((int) position.longValue());
      }
      Map<String, Object> properties = new HashMap<>();
      properties.put("markerList", markers);
      // The list is sent under "markerList".
      eventEmitter.emit("setMarkers", properties);
   }

   @Override
   public void removeListeners() {
      // Both helpers registered their own listeners, so they have to be removed here as well or
      // they would keep reacting after this component is torn down.
      super.removeListeners();
      progressComponent.removeListeners();
      markerComponent.removeListeners();
   }
}
