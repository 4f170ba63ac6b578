/*
 * Wraps R.layout.up_next_controls_tve, a ConstraintLayout root with a Button and a
 * CountDownButton, and exposes both as fields. inflate produces the view tree and forwards it to
 * bind. bind finds the two children by id and returns the binding only when both are present,
 * otherwise it throws naming the first absent one.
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

import com.dravetec.components.animatedButton.CountDownButton;
import com.dravetec.components.button.Button;
import com.dravetec.microapp.video_player.R;

public final class UpNextControlsTveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button watchCreditsBtn;

  @NonNull
  public final CountDownButton watchNextBtn;

  private UpNextControlsTveBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button watchCreditsBtn, @NonNull CountDownButton watchNextBtn) {
    this.rootView = rootView;
    this.watchCreditsBtn = watchCreditsBtn;
    this.watchNextBtn = watchNextBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpNextControlsTveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpNextControlsTveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes only layout parameters here. A true attachToParent with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.up_next_controls_tve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpNextControlsTveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.watch_credits_btn;
      Button watchCreditsBtn = ViewBindings.findChildViewById(rootView, id);
      if (watchCreditsBtn == null) {
        break missingId;
      }

      // This runs only when the credits button was found. If both children are absent, the
      // exception therefore names watch_credits_btn, not this one.
      id = R.id.watch_next_btn;
      CountDownButton watchNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (watchNextBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed. Otherwise ClassCastException
      // escapes instead of the missing-view error.
      return new UpNextControlsTveBinding((ConstraintLayout) rootView, watchCreditsBtn,
          watchNextBtn);
    }
    // The id here is always that of the required child whose lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
