/*
 * Binds the video_metadata_tve layout, a LinearLayout root holding three Text views, to fields
 * that point straight at them. Both inflate overloads build the tree and pass it to bind; bind can
 * also take a tree inflated elsewhere, and it throws if a required child is absent.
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

public final class VideoMetadataTveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Text episodeTitle;

  @NonNull
  public final Text showTitle;

  @NonNull
  public final Text videoLabel;

  /**
   * The same object as rootView, exposed under the root's own id.
   */
  @NonNull
  public final LinearLayout videoMetadataRoot;

  private VideoMetadataTveBinding(@NonNull LinearLayout rootView, @NonNull Text episodeTitle,
      @NonNull Text showTitle, @NonNull Text videoLabel, @NonNull LinearLayout videoMetadataRoot) {
    this.rootView = rootView;
    this.episodeTitle = episodeTitle;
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
  public static VideoMetadataTveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoMetadataTveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches, but parent still supplies layout params;
    // attaching is left to the next step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.video_metadata_tve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoMetadataTveBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.episodeTitle;
      Text episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.showTitle;
      Text showTitle = ViewBindings.findChildViewById(rootView, id);
      if (showTitle == null) {
        break missingId;
      }

      id = R.id.videoLabel;
      Text videoLabel = ViewBindings.findChildViewById(rootView, id);
      if (videoLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      LinearLayout videoMetadataRoot = (LinearLayout) rootView;

      return new VideoMetadataTveBinding((LinearLayout) rootView, episodeTitle, showTitle,
          videoLabel, videoMetadataRoot);
    }
    // id keeps the value set before the failed lookup: if episodeTitle is found and showTitle is
    // not, it names showTitle, which getResourceName gives in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
