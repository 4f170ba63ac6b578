/*
 * Wraps R.layout.video_metadata_amcplus, a LinearLayout root with two Text children, and exposes
 * both plus the root as fields. The playback controls binding calls bind on its included metadata
 * view, so a missing child here makes that outer bind fail too. inflate builds the tree and
 * delegates to bind, which returns only when both children are found.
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

public final class VideoMetadataAmcplusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Text showTitle;

  @NonNull
  public final Text videoLabel;

  /**
   * This holds the same object as rootView.
   */
  @NonNull
  public final LinearLayout videoMetadataRoot;

  private VideoMetadataAmcplusBinding(@NonNull LinearLayout rootView, @NonNull Text showTitle,
      @NonNull Text videoLabel, @NonNull LinearLayout videoMetadataRoot) {
    this.rootView = rootView;
    this.showTitle = showTitle;
    this.videoLabel = videoLabel;
    this.videoMetadataRoot = videoMetadataRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoMetadataAmcplusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoMetadataAmcplusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters. Attaching happens through addView and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.video_metadata_amcplus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoMetadataAmcplusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.showTitle;
      Text showTitle = ViewBindings.findChildViewById(rootView, id);
      if (showTitle == null) {
        break missingId;
      }

      // This is checked only after showTitle was found. With both texts absent, the error names
      // showTitle.
      id = R.id.videoLabel;
      Text videoLabel = ViewBindings.findChildViewById(rootView, id);
      if (videoLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException after both children
      // were found.
      LinearLayout videoMetadataRoot = (LinearLayout) rootView;

      return new VideoMetadataAmcplusBinding((LinearLayout) rootView, showTitle, videoLabel,
          videoMetadataRoot);
    }
    // id names the child whose lookup failed, and getResourceName renders it as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
