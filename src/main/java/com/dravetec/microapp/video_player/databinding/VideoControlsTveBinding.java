/*
 * Binds the playback controls layout R.layout.video_controls_tve, a ConstraintLayout root with a
 * required DurationBar, menu view and metadata sub-layout, plus views the layout may leave out.
 * bind resolves children in a fixed order, breaks on the first missing required one and stores
 * null for absent optional ones. The two included sub-layouts are wrapped by calling their own
 * bind methods, so their failures also surface from this bind.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.button.Button;
import com.dravetec.microapp.video_player.R;
import com.dravetec.microapp.video_player.player.components.DurationBar;

public final class VideoControlsTveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is null if the layout lacks castingBtn. closeBtn, mainControls and tvActionBtn follow the
   * same rule, so read them with null checks.
   */
  @Nullable
  public final MediaRouteButton castingBtn;

  @Nullable
  public final Button closeBtn;

  @NonNull
  public final DurationBar durationBar;

  /**
   * This wraps the included main controls sub-layout. It stays null when that sub-layout is not in
   * the tree.
   */
  @Nullable
  public final VideoMainControlsBinding mainControls;

  @NonNull
  public final View menu;

  /**
   * This is a nested binding over the included metadata view. It is required, so it is never null
   * once construction succeeds.
   */
  @NonNull
  public final VideoMetadataTveBinding metaData;

  @NonNull
  public final ConstraintLayout playbackControlsRoot;

  @Nullable
  public final Button tvActionBtn;

  private VideoControlsTveBinding(@NonNull ConstraintLayout rootView,
      @Nullable MediaRouteButton castingBtn, @Nullable Button closeBtn,
      @NonNull DurationBar durationBar, @Nullable VideoMainControlsBinding mainControls,
      @NonNull View menu, @NonNull VideoMetadataTveBinding metaData,
      @NonNull ConstraintLayout playbackControlsRoot, @Nullable Button tvActionBtn) {
    this.rootView = rootView;
    this.castingBtn = castingBtn;
    this.closeBtn = closeBtn;
    this.durationBar = durationBar;
    this.mainControls = mainControls;
    this.menu = menu;
    this.metaData = metaData;
    this.playbackControlsRoot = playbackControlsRoot;
    this.tvActionBtn = tvActionBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoControlsTveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoControlsTveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only for layout parameters. addView then needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.video_controls_tve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoControlsTveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view;
    // castingBtn, closeBtn, mainControls and tvActionBtn are optional.
    int id;
    missingId: {
      // These optional lookups overwrite id without ever breaking. The next required lookup sets
      // id again, so a failure always reports a required view.
      id = R.id.castingBtn;
      MediaRouteButton castingBtn = ViewBindings.findChildViewById(rootView, id);

      id = R.id.closeBtn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);

      id = R.id.durationBar;
      DurationBar durationBar = ViewBindings.findChildViewById(rootView, id);
      if (durationBar == null) {
        break missingId;
      }

      id = R.id.mainControls;
      // The nested bind runs as soon as the view is found. Any exception it raises for a missing
      // inner button escapes before menu or metaData are checked.
      View mainControls = ViewBindings.findChildViewById(rootView, id);
      VideoMainControlsBinding mainControls_ =
          mainControls != null ? VideoMainControlsBinding.bind(mainControls) : null;

      id = R.id.menu;
      View menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.metaData;
      View metaData = ViewBindings.findChildViewById(rootView, id);
      if (metaData == null) {
        break missingId;
      }
      // The nested binding is created only after the null check above, so its bind never receives
      // a null view.
      VideoMetadataTveBinding metaData_ = VideoMetadataTveBinding.bind(metaData);

      // This cast is reached only when every required child resolved. A root that is not a
      // ConstraintLayout then throws ClassCastException.
      ConstraintLayout playbackControlsRoot = (ConstraintLayout) rootView;

      id = R.id.tvActionBtn;
      Button tvActionBtn = ViewBindings.findChildViewById(rootView, id);

      return new VideoControlsTveBinding((ConstraintLayout) rootView, castingBtn, closeBtn,
          durationBar, mainControls_, menu, metaData_, playbackControlsRoot, tvActionBtn);
    }
    // If durationBar and menu are present but metaData is missing, id is R.id.metaData, and its
    // resource name fills the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
