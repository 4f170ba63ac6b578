/*
 * Wraps R.layout.video_main_controls, a LinearLayout root with three Button children, and exposes
 * the buttons and the root as fields. Besides inflate, the playback controls bindings call bind
 * directly on an included copy of this layout, so its checks also run inside their bind. Each
 * button is required, and the first one missing ends bind with an exception.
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

import com.dravetec.components.button.Button;
import com.dravetec.microapp.video_player.R;

public final class VideoMainControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button forwardBtn;

  /**
   * This is the same LinearLayout instance as rootView.
   */
  @NonNull
  public final LinearLayout mainPlaybackControlsRoot;

  @NonNull
  public final Button playPauseBtn;

  @NonNull
  public final Button rewindBtn;

  private VideoMainControlsBinding(@NonNull LinearLayout rootView, @NonNull Button forwardBtn,
      @NonNull LinearLayout mainPlaybackControlsRoot, @NonNull Button playPauseBtn,
      @NonNull Button rewindBtn) {
    this.rootView = rootView;
    this.forwardBtn = forwardBtn;
    this.mainPlaybackControlsRoot = mainPlaybackControlsRoot;
    this.playPauseBtn = playPauseBtn;
    this.rewindBtn = rewindBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoMainControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoMainControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. A true attachToParent with a null parent fails
    // in addView.
    View root = inflater.inflate(R.layout.video_main_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoMainControlsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.forwardBtn;
      Button forwardBtn = ViewBindings.findChildViewById(rootView, id);
      if (forwardBtn == null) {
        break missingId;
      }

      // This cast sits between two lookups. If forwardBtn exists but the root is not a
      // LinearLayout, ClassCastException is thrown before playPauseBtn or rewindBtn are checked.
      LinearLayout mainPlaybackControlsRoot = (LinearLayout) rootView;

      id = R.id.playPauseBtn;
      Button playPauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (playPauseBtn == null) {
        break missingId;
      }

      id = R.id.rewindBtn;
      Button rewindBtn = ViewBindings.findChildViewById(rootView, id);
      if (rewindBtn == null) {
        break missingId;
      }

      // Reached only when forwardBtn, playPauseBtn and rewindBtn were all found.
      return new VideoMainControlsBinding((LinearLayout) rootView, forwardBtn,
          mainPlaybackControlsRoot, playPauseBtn, rewindBtn);
    }
    // For example, with forwardBtn and playPauseBtn found but rewindBtn absent, the message names
    // R.id.rewindBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
