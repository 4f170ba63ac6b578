/*
 * Wraps R.layout.thumbnails_view, a FrameLayout that holds a Text and a ThumbnailImage, and
 * exposes both plus the root as fields. inflate builds the tree and forwards it to bind. bind
 * resolves each child by id and builds the binding only when both are present, otherwise it throws
 * naming the first one missing.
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

import com.dravetec.components.image.thumbnail.ThumbnailImage;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.R;

public final class ThumbnailsViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Text thumbTimestamp;

  @NonNull
  public final ThumbnailImage thumbnails;

  /**
   * This holds the same FrameLayout instance as rootView, so changes made through either field
   * affect one view.
   */
  @NonNull
  public final FrameLayout thumbnailsGroup;

  private ThumbnailsViewBinding(@NonNull FrameLayout rootView, @NonNull Text thumbTimestamp,
      @NonNull ThumbnailImage thumbnails, @NonNull FrameLayout thumbnailsGroup) {
    this.rootView = rootView;
    this.thumbTimestamp = thumbTimestamp;
    this.thumbnails = thumbnails;
    this.thumbnailsGroup = thumbnailsGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbnailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbnailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still applies the parent's layout parameters. A true
    // attachToParent with a null parent fails inside addView.
    View root = inflater.inflate(R.layout.thumbnails_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbnailsViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.thumbTimestamp;
      Text thumbTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (thumbTimestamp == null) {
        break missingId;
      }

      id = R.id.thumbnails;
      ThumbnailImage thumbnails = ViewBindings.findChildViewById(rootView, id);
      if (thumbnails == null) {
        break missingId;
      }

      // The cast runs only after both children are found. A root of another type then throws
      // ClassCastException rather than the missing-view error.
      FrameLayout thumbnailsGroup = (FrameLayout) rootView;

      return new ThumbnailsViewBinding((FrameLayout) rootView, thumbTimestamp, thumbnails,
          thumbnailsGroup);
    }
    // The lookup order decides the report. With thumbTimestamp present and thumbnails absent, id
    // was last set to R.id.thumbnails, so that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
