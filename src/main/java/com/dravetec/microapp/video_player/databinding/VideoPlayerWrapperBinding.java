/*
 * Binds the video_player_wrapper layout, a ConstraintLayout root, to typed fields for the
 * Brightcove video view, its ad and playback controls, a loader, a skip-intro button and an
 * optional expand icon. The inflate overloads build the tree and pass it to bind. bind finds each
 * child by id, stores a null expand icon as-is, and throws for the first missing required child.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.button.Button;
import com.dravetec.components.icon.Icon;
import com.dravetec.components.loader.Loader;
import com.dravetec.microapp.video_player.R;
import com.dravetec.microapp.video_player.player.controls.ad.AdControls;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

public final class VideoPlayerWrapperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdControls adControls;

  /**
   * The only optional child: null when the tree has no view with this id, so callers must check
   * it.
   */
  @Nullable
  public final Icon expandPlayerIcon;

  @NonNull
  public final Loader loader;

  @NonNull
  public final RelativeLayout playbackControlsContainer;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final ConstraintLayout playerWrapperRoot;

  @NonNull
  public final Button skipIntroButton;

  @NonNull
  public final BrightcoveExoPlayerVideoView videoView;

  private VideoPlayerWrapperBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdControls adControls, @Nullable Icon expandPlayerIcon, @NonNull Loader loader,
      @NonNull RelativeLayout playbackControlsContainer,
      @NonNull ConstraintLayout playerWrapperRoot, @NonNull Button skipIntroButton,
      @NonNull BrightcoveExoPlayerVideoView videoView) {
    this.rootView = rootView;
    this.adControls = adControls;
    this.expandPlayerIcon = expandPlayerIcon;
    this.loader = loader;
    this.playbackControlsContainer = playbackControlsContainer;
    this.playerWrapperRoot = playerWrapperRoot;
    this.skipIntroButton = skipIntroButton;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; attaching is done below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.video_player_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerWrapperBinding bind(@NonNull View rootView) {
    // Optional views may be null; the first missing required view is reported by its id.
    int id;
    missingId: {
      id = R.id.adControls;
      AdControls adControls = ViewBindings.findChildViewById(rootView, id);
      if (adControls == null) {
        break missingId;
      }

      // This lookup skips setting id, so a missing icon is never reported.
      Icon expandPlayerIcon = ViewBindings.findChildViewById(rootView, R.id.expandPlayerIcon);

      id = R.id.loader;
      Loader loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.playbackControlsContainer;
      RelativeLayout playbackControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackControlsContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; it runs after adControls,
      // loader and playbackControlsContainer are found.
      ConstraintLayout playerWrapperRoot = (ConstraintLayout) rootView;

      id = R.id.skipIntroButton;
      Button skipIntroButton = ViewBindings.findChildViewById(rootView, id);
      if (skipIntroButton == null) {
        break missingId;
      }

      // Last required check; if only videoView is missing, id holds R.id.videoView and the message
      // names it.
      id = R.id.videoView;
      BrightcoveExoPlayerVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new VideoPlayerWrapperBinding((ConstraintLayout) rootView, adControls,
          expandPlayerIcon, loader, playbackControlsContainer, playerWrapperRoot, skipIntroButton,
          videoView);
    }
    // getResourceName turns the id left by the failed step into package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
