/*
 * Wraps R.layout.up_next_controls_amcplus, a ConstraintLayout root with a Text, a Button and a
 * CountDownButton, and exposes the three children as fields. inflate creates the tree and always
 * defers to bind. bind looks up the children in a fixed order and returns a binding only when all
 * three exist. The root itself is reachable only through getRoot.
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
import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.R;

public final class UpNextControlsAmcplusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Text nextEpisodeTitle;

  @NonNull
  public final Button watchCreditsBtn;

  @NonNull
  public final CountDownButton watchNextBtn;

  private UpNextControlsAmcplusBinding(@NonNull ConstraintLayout rootView,
      @NonNull Text nextEpisodeTitle, @NonNull Button watchCreditsBtn,
      @NonNull CountDownButton watchNextBtn) {
    this.rootView = rootView;
    this.nextEpisodeTitle = nextEpisodeTitle;
    this.watchCreditsBtn = watchCreditsBtn;
    this.watchNextBtn = watchNextBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpNextControlsAmcplusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpNextControlsAmcplusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. Attaching is left to addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.up_next_controls_amcplus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpNextControlsAmcplusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.nextEpisodeTitle;
      Text nextEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeTitle == null) {
        break missingId;
      }

      // Each lookup overwrites id before it runs. If nextEpisodeTitle was found but this button is
      // missing, the break leaves id at R.id.watch_credits_btn, and the later nextEpisodeTitle
      // check never matters.
      id = R.id.watch_credits_btn;
      Button watchCreditsBtn = ViewBindings.findChildViewById(rootView, id);
      if (watchCreditsBtn == null) {
        break missingId;
      }

      id = R.id.watch_next_btn;
      CountDownButton watchNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (watchNextBtn == null) {
        break missingId;
      }

      // All three children have been found by this point. The root must also be a
      // ConstraintLayout, or the cast throws ClassCastException.
      return new UpNextControlsAmcplusBinding((ConstraintLayout) rootView, nextEpisodeTitle,
          watchCreditsBtn, watchNextBtn);
    }
    // getResourceName turns the saved id into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
