/*
 * Binds the video_timer layout, a LinearLayout root, to three required Text views for current
 * time, divider and total time. The inflate overloads build the tree and pass it to bind. bind
 * throws for the first view it can't find.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.R;

public final class VideoTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Text currentTime;

  @NonNull
  public final Text timeDivider;

  @NonNull
  public final Text totalTime;

  private VideoTimerBinding(@NonNull LinearLayout rootView, @NonNull Text currentTime,
      @NonNull Text timeDivider, @NonNull Text totalTime) {
    this.rootView = rootView;
    this.currentTime = currentTime;
    this.timeDivider = timeDivider;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.video_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTimerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Order matters for errors: with currentTime and totalTime both absent, the message names
      // currentTime.
      id = R.id.currentTime;
      Text currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.timeDivider;
      Text timeDivider = ViewBindings.findChildViewById(rootView, id);
      if (timeDivider == null) {
        break missingId;
      }

      id = R.id.totalTime;
      Text totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, but only once all three
      // children are found.
      return new VideoTimerBinding((LinearLayout) rootView, currentTime, timeDivider, totalTime);
    }
    // getResourceName turns the failing id into package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
