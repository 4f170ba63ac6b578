/*
 * Holds references to the resume_restart_overlay_amcplus views: a background image, a title and a
 * label text, a loader, a progress bar, and resume and restart buttons. All seven children are
 * required. bind looks them up in a fixed order inside a labeled block and breaks out at the first
 * one not found, leaving its ID in id so that the exception names it. The root must be a
 * ConstraintLayout. The inflate overloads create the layout and hand its root to bind.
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
import com.dravetec.components.loader.Loader;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.R;

public final class ResumeRestartOverlayAmcplusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Image backgroundImage;

  @NonNull
  public final Text label;

  @NonNull
  public final Loader loader;

  /**
   * The ProgressBar imported from the components progress_view package, not the Android widget of
   * the same name.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button restartBtn;

  @NonNull
  public final Button resumeBtn;

  @NonNull
  public final Text title;

  private ResumeRestartOverlayAmcplusBinding(@NonNull ConstraintLayout rootView,
      @NonNull Image backgroundImage, @NonNull Text label, @NonNull Loader loader,
      @NonNull ProgressBar progressBar, @NonNull Button restartBtn, @NonNull Button resumeBtn,
      @NonNull Text title) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.label = label;
    this.loader = loader;
    this.progressBar = progressBar;
    this.restartBtn = restartBtn;
    this.resumeBtn = resumeBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResumeRestartOverlayAmcplusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResumeRestartOverlayAmcplusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so that the returned view is the overlay root; a null parent leaves that
    // root without layout params from a parent.
    View root = inflater.inflate(R.layout.resume_restart_overlay_amcplus, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResumeRestartOverlayAmcplusBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it always names the view being checked.
    int id;
    missingId: {
      id = R.id.backgroundImage;
      Image backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.label;
      Text label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.loader;
      Loader loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.restartBtn;
      Button restartBtn = ViewBindings.findChildViewById(rootView, id);
      if (restartBtn == null) {
        break missingId;
      }

      id = R.id.resumeBtn;
      Button resumeBtn = ViewBindings.findChildViewById(rootView, id);
      if (resumeBtn == null) {
        break missingId;
      }

      id = R.id.title;
      Text title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after every lookup passes, so a wrong root type shows up as
      // ClassCastException, not as a missing-view error.
      return new ResumeRestartOverlayAmcplusBinding((ConstraintLayout) rootView, backgroundImage,
          label, loader, progressBar, restartBtn, resumeBtn, title);
    }
    // For example, if resumeBtn is absent, the checks before it pass, id holds R.id.resumeBtn, and
    // the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
