/*
 * Holds references to the progress_seekbar_layout views: a PlayerProgressBar and a
 * BrightcoveSeekBar inside a FrameLayout root. bind requires both children, checks progressBar
 * first, and throws an exception naming the first missing ID. The root becomes both rootView and
 * seekContainerRoot. LivestreamControlsAmcplusBinding reaches this class by calling bind on its
 * progressContainer view.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.microapp.video_player.R;
import com.dravetec.microapp.video_player.player.components.PlayerProgressBar;
import com.brightcove.player.mediacontroller.BrightcoveSeekBar;

public final class ProgressSeekbarLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerProgressBar progressBar;

  @NonNull
  public final BrightcoveSeekBar seekBar;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final FrameLayout seekContainerRoot;

  private ProgressSeekbarLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerProgressBar progressBar, @NonNull BrightcoveSeekBar seekBar,
      @NonNull FrameLayout seekContainerRoot) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.seekBar = seekBar;
    this.seekContainerRoot = seekContainerRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressSeekbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressSeekbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the returned view as the FrameLayout root that bind casts.
    View root = inflater.inflate(R.layout.progress_seekbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressSeekbarLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID being checked, so the throw after the block can name it.
    int id;
    missingId: {
      id = R.id.progressBar;
      PlayerProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seekBar;
      BrightcoveSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a FrameLayout.
      FrameLayout seekContainerRoot = (FrameLayout) rootView;

      return new ProgressSeekbarLayoutBinding((FrameLayout) rootView, progressBar, seekBar,
          seekContainerRoot);
    }
    // For example, if both children are missing, only progressBar is reported, because checking
    // stops at the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
