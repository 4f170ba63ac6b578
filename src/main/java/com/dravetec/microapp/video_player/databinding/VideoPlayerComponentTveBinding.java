/*
 * Binds the video_player_component_tve layout, a ConstraintLayout root, to typed fields for its
 * player, up-next controls, fragment container, overlay, companion web view and optional ad and
 * end-card views. The inflate overloads build the tree and pass it to bind. Five children are
 * required, and the first one not found stops the lookups with an exception naming its id. The
 * four optional ones may be null.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.button.Button;
import com.dravetec.components.list.ListComponent;
import com.dravetec.components.swimlane.HorizontalSwimlane;
import com.dravetec.microapp.video_player.R;
import com.dravetec.microapp.video_player.player.components.VideoPlayerWrapper;
import com.dravetec.microapp.video_player.player.components.up_next.UpNextControls;

public final class VideoPlayerComponentTveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final FrameLayout adFrame;

  @Nullable
  public final Button closeButton;

  /**
   * Required in this binding, so bind fails when the web view is absent, unlike adFrame or
   * closeButton.
   */
  @NonNull
  public final WebView companionAdsVebView;

  @NonNull
  public final FragmentContainerView container;

  @Nullable
  public final ListComponent endCardList;

  @Nullable
  public final HorizontalSwimlane endCardSwimlane;

  @NonNull
  public final FrameLayout resumeRestartOverlay;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final UpNextControls upNextControls;

  @NonNull
  public final VideoPlayerWrapper videoPlayerWrapper;

  private VideoPlayerComponentTveBinding(@NonNull ConstraintLayout rootView,
      @Nullable FrameLayout adFrame, @Nullable Button closeButton,
      @NonNull WebView companionAdsVebView, @NonNull FragmentContainerView container,
      @Nullable ListComponent endCardList, @Nullable HorizontalSwimlane endCardSwimlane,
      @NonNull FrameLayout resumeRestartOverlay, @NonNull ConstraintLayout rootContainer,
      @NonNull UpNextControls upNextControls, @NonNull VideoPlayerWrapper videoPlayerWrapper) {
    this.rootView = rootView;
    this.adFrame = adFrame;
    this.closeButton = closeButton;
    this.companionAdsVebView = companionAdsVebView;
    this.container = container;
    this.endCardList = endCardList;
    this.endCardSwimlane = endCardSwimlane;
    this.resumeRestartOverlay = resumeRestartOverlay;
    this.rootContainer = rootContainer;
    this.upNextControls = upNextControls;
    this.videoPlayerWrapper = videoPlayerWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerComponentTveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerComponentTveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params here; attaching happens below, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.video_player_component_tve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerComponentTveBinding bind(@NonNull View rootView) {
    // Optional views may be null; the first missing required view is reported by its id.
    int id;
    missingId: {
      // Optional lookups leave id untouched, so they never feed the error message.
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, R.id.adFrame);

      Button closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);

      // First required check; when both it and container are missing, the error names
      // companionAdsVebView because it is tried first.
      id = R.id.companionAdsVebView;
      WebView companionAdsVebView = ViewBindings.findChildViewById(rootView, id);
      if (companionAdsVebView == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      ListComponent endCardList = ViewBindings.findChildViewById(rootView, R.id.endCardList);

      HorizontalSwimlane endCardSwimlane = ViewBindings.findChildViewById(rootView, R.id.endCardSwimlane);

      id = R.id.resumeRestartOverlay;
      FrameLayout resumeRestartOverlay = ViewBindings.findChildViewById(rootView, id);
      if (resumeRestartOverlay == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; reached only after the
      // three required lookups above succeed.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.upNextControls;
      UpNextControls upNextControls = ViewBindings.findChildViewById(rootView, id);
      if (upNextControls == null) {
        break missingId;
      }

      id = R.id.videoPlayerWrapper;
      VideoPlayerWrapper videoPlayerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerWrapper == null) {
        break missingId;
      }

      // Arguments follow the constructor order; nullable adFrame, closeButton, endCardList and
      // endCardSwimlane may be null here.
      return new VideoPlayerComponentTveBinding((ConstraintLayout) rootView, adFrame, closeButton,
          companionAdsVebView, container, endCardList, endCardSwimlane, resumeRestartOverlay,
          rootContainer, upNextControls, videoPlayerWrapper);
    }
    // id holds the last required id that was tried, which is the one that failed, and
    // getResourceName renders it as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
