/*
 * Binds the video_preview layout, a ConstraintLayout root, to two buttons, an image, three Text
 * views and a progress bar. Every child is required. The inflate overloads build the tree and pass
 * it to bind. bind tries the ids in a fixed order, and the first one not found ends the lookups
 * with an exception naming it.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.button.Button;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.R;

/**
 * Unlike the other bindings here, it keeps no separate field for the root; getRoot is the only way
 * to reach it.
 */
public final class VideoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button previewBtnRestart;

  @NonNull
  public final Button previewBtnResume;

  @NonNull
  public final Image previewImage;

  @NonNull
  public final Text previewLabel;

  @NonNull
  public final ProgressBar previewProgressBar;

  @NonNull
  public final Text previewSubtitle;

  @NonNull
  public final Text previewTitle;

  private VideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button previewBtnRestart, @NonNull Button previewBtnResume,
      @NonNull Image previewImage, @NonNull Text previewLabel,
      @NonNull ProgressBar previewProgressBar, @NonNull Text previewSubtitle,
      @NonNull Text previewTitle) {
    this.rootView = rootView;
    this.previewBtnRestart = previewBtnRestart;
    this.previewBtnResume = previewBtnResume;
    this.previewImage = previewImage;
    this.previewLabel = previewLabel;
    this.previewProgressBar = previewProgressBar;
    this.previewSubtitle = previewSubtitle;
    this.previewTitle = previewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookup order sets which id is reported: with previewImage and previewTitle both missing,
      // the error names previewImage.
      id = R.id.previewBtnRestart;
      Button previewBtnRestart = ViewBindings.findChildViewById(rootView, id);
      if (previewBtnRestart == null) {
        break missingId;
      }

      id = R.id.previewBtnResume;
      Button previewBtnResume = ViewBindings.findChildViewById(rootView, id);
      if (previewBtnResume == null) {
        break missingId;
      }

      id = R.id.previewImage;
      Image previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.previewLabel;
      Text previewLabel = ViewBindings.findChildViewById(rootView, id);
      if (previewLabel == null) {
        break missingId;
      }

      id = R.id.previewProgressBar;
      ProgressBar previewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (previewProgressBar == null) {
        break missingId;
      }

      id = R.id.previewSubtitle;
      Text previewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (previewSubtitle == null) {
        break missingId;
      }

      id = R.id.previewTitle;
      Text previewTitle = ViewBindings.findChildViewById(rootView, id);
      if (previewTitle == null) {
        break missingId;
      }

      // The root cast comes only here, so a non-ConstraintLayout root throws ClassCastException
      // only after all seven children are found.
      return new VideoPreviewBinding((ConstraintLayout) rootView, previewBtnRestart,
          previewBtnResume, previewImage, previewLabel, previewProgressBar, previewSubtitle,
          previewTitle);
    }
    // id holds the id tried when the break happened; getResourceName gives its package:type/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
