/*
 * Holds references to the resume_restart_overlay_ifcfu views, with the same seven required
 * children as the amcplus overlay: background image, title and label texts, loader, progress bar,
 * and resume and restart buttons. bind checks them in the listed order and stops at the first
 * absent view, throwing an exception that names its resource. Binding succeeds only when all seven
 * are present and the root is a ConstraintLayout. Callers either inflate the layout or bind a view
 * that already exists.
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

public final class ResumeRestartOverlayIfcfuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Image backgroundImage;

  @NonNull
  public final Text label;

  @NonNull
  public final Loader loader;

  /**
   * The ProgressBar imported from the components progress_view package, not the Android widget.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button restartBtn;

  @NonNull
  public final Button resumeBtn;

  @NonNull
  public final Text title;

  private ResumeRestartOverlayIfcfuBinding(@NonNull ConstraintLayout rootView,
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
  public static ResumeRestartOverlayIfcfuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResumeRestartOverlayIfcfuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the overlay root rather than parent, so bind sees the
    // ConstraintLayout it casts.
    View root = inflater.inflate(R.layout.resume_restart_overlay_ifcfu, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResumeRestartOverlayIfcfuBinding bind(@NonNull View rootView) {
    // Lets the code after the labeled block report which lookup failed.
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

      // Reached only when all seven lookups returned non-null views.
      return new ResumeRestartOverlayIfcfuBinding((ConstraintLayout) rootView, backgroundImage,
          label, loader, progressBar, restartBtn, resumeBtn, title);
    }
    // For example, a layout without title passes the first six checks, breaks with id equal to
    // R.id.title, and throws with that resource name appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
