/*
 * Wraps the overlay layout R.layout.resume_restart_overlay_tve, whose ConstraintLayout root holds
 * two Button children, and exposes them as final fields. Both inflate overloads build the view
 * tree and pass it to bind, so every path ends in the same lookups. A caller can also hand an
 * existing tree straight to bind. An instance exists only after both buttons are found, so callers
 * can read its fields without null checks.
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
import com.dravetec.microapp.video_player.R;

public final class ResumeRestartOverlayTveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button restartBtn;

  @NonNull
  public final Button resumeBtn;

  /**
   * This is the same object as rootView, because bind casts the root into both fields.
   */
  @NonNull
  public final ConstraintLayout resumeRestartRoot;

  private ResumeRestartOverlayTveBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button restartBtn, @NonNull Button resumeBtn,
      @NonNull ConstraintLayout resumeRestartRoot) {
    this.rootView = rootView;
    this.restartBtn = restartBtn;
    this.resumeBtn = resumeBtn;
    this.resumeRestartRoot = resumeRestartRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResumeRestartOverlayTveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResumeRestartOverlayTveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters. Attaching is
    // done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.resume_restart_overlay_tve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResumeRestartOverlayTveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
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

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException instead
      // of the missing-view error.
      ConstraintLayout resumeRestartRoot = (ConstraintLayout) rootView;

      return new ResumeRestartOverlayTveBinding((ConstraintLayout) rootView, restartBtn, resumeBtn,
          resumeRestartRoot);
    }
    // This is reached only through a break. If both buttons are absent, id still holds
    // R.id.restartBtn, because that button is checked first. The message then carries its full
    // resource name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
