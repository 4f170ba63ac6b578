/*
 * Runs one TextView, found by id, through three states: a seconds countdown, a focused skip label
 * that can be clicked, and hidden. updateCountdown is fed the playhead on every call and shows the
 * seconds left until the skip time. Once no whole seconds remain, it swaps in the skip label and
 * binds a click. That click emits "skipAd" to seek to the ad's end and hides the view. The
 * countingDown flag makes the swap happen once for each crossing of the skip time.
 */
package com.brightcove.ssai.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.ssai.PluralResources;
import com.brightcove.ssai.ResourceIds;
import com.brightcove.ssai.StringResources;
import com.brightcove.ssai.ad.AdUnit;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Handles the skip countdown and the skip-ad label of an ad.
 */
public class SkipAdButton {
   /**
    * Null when the layout lacks the id; setFocused, showSkipLabel and showSecondsRemaining then do
    * nothing.
    */
   public final TextView countdownLabel;
   public final EventEmitter emitter;

   /**
    * True means the next non-positive remaining time switches to the skip label; a positive
    * remaining time, for example after seeking back, sets it true again.
    */
   public boolean countingDown;

   public SkipAdButton(@NonNull View rootView,@NonNull EventEmitter emitter) {
      this.emitter=emitter;
      countdownLabel = rootView.findViewById(ResourceIds.skipAdCountdown);
      setFocused(false);
      // Starting true lets the first update past the skip time show the skip label.
      countingDown = true;
   }

   public final void setFocused(boolean focusable) {
      if (countdownLabel != null) {
         if (focusable) {
            countdownLabel.setFocusable(true);
            countdownLabel.requestFocus();
            // The focused look is a centred white glow.
            countdownLabel.setShadowLayer(6.5F, 0.0F, 0.0F, Color.WHITE);
            countdownLabel.invalidate();
         } else {
            countdownLabel.clearFocus();
            // The unfocused look is a small grey drop shadow offset down-left.
            countdownLabel.setShadowLayer(1.5F, -1.0F, 1.0F, 0xFFCCCCCC);
            countdownLabel.invalidate();
         }
      }
   }

   public final void bindSkipClick(long adEndTime) {
      // The lambda captures adEndTime, so each bind fixes the seek target of that ad.
      countdownLabel.setOnClickListener(view -> skipAd(adEndTime, view));
   }

   public final void showSkipLabel() {
      if (countdownLabel != null) {
         countdownLabel.setText(StringResources.skipAd);
         setFocused(true);
      }
   }

   private void skipAd(long adEndTime, View view) {
      Map<String, Object> properties = new HashMap<>();
      // Both keys carry the same long end time.
      properties.put("seekPosition", adEndTime);
      properties.put("seekPositionLong", adEndTime);
      emitter.emit("skipAd", properties);

      // Hiding the view and dropping the listener stops a second click from emitting another skip.
      countdownLabel.setVisibility(View.GONE);
      countdownLabel.setOnClickListener(null);

   }

   public final void showSecondsRemaining(int secondsRemaining) {
      if (countdownLabel != null) {
         // getQuantityString uses the count both to pick the plural form and as the format
         // argument.
         String label = countdownLabel.getContext()
            .getResources()
            .getQuantityString(PluralResources.skipAdCountdownSeconds, secondsRemaining, secondsRemaining);
         countdownLabel.setText(label);
      }
   }

   public void updateCountdown(@NonNull AdUnit<?> ad,
                               long progress) {
      // A negative offset marks an ad that cannot be skipped.
      long skipOffset = ad.getSkipOffset();
      if (skipOffset >= 0) {
         countdownLabel.setVisibility(View.VISIBLE);
         long skipTime = ad.getStartTime() + skipOffset;
         // Conversion truncates toward zero. With start 10000, offset 5000 and progress 12500, the
         // gap is 2500 ms, so it shows 2. At progress 14500 the gap is 500 ms, giving 0, so the
         // skip label can appear up to a second early.
         int remaining = (int) TimeUnit.MILLISECONDS.toSeconds(skipTime - progress);

         if (remaining > 0) {
            countingDown = true;
            showSecondsRemaining(remaining);

         } else if (countingDown) {
            countingDown = false;
            showSkipLabel();
            bindSkipClick(ad.getEndTime());
         }

      } else {
         // No skip offset: the ad cannot be skipped, so hide the view
         countdownLabel.setVisibility(View.GONE);
      }
   }
}
