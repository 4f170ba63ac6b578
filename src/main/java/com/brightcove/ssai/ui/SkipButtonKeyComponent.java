package com.brightcove.ssai.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.mediacontroller.MediaControllerKeyDispatcher;
import com.brightcove.ssai.ResourceIds;

/**
 * Shows the media controls when a key is released, except for a D-Pad center press while the
 * skip view has focus.
 */
@Emits(events = {"showMediaControls"})
@ListensFor(events = {})
public final class SkipButtonKeyComponent extends AbstractComponent implements MediaControllerKeyDispatcher {

   public final View focusView;

   public SkipButtonKeyComponent(@NonNull View view,
                                 @NonNull EventEmitter eventEmitter) {
      super(eventEmitter, SkipButtonKeyComponent.class);
      focusView = view.findViewById(ResourceIds.skipAdCountdown);
   }

   // Only key-up actions count. A D-pad center press is ignored while the skip view holds focus,
   // so the press goes to that view rather than opening the controls. Always returns false.
   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
         if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            // center only - prevent item focus
            if (!isViewFocused()) {
               eventEmitter.emit("showMediaControls");
            }
         } else {
            // any other key
            eventEmitter.emit("showMediaControls");
         }
      }

      return false;
   }

   public final boolean isViewFocused() {
      // False when the layout has no skip countdown view.
      return focusView != null && focusView.hasFocus();
   }
}
