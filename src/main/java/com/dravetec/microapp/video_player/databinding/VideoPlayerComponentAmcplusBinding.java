/*
 * Binds the video_player_component_amcplus layout, a ConstraintLayout root, to typed fields for
 * its player, up-next controls, fragment container, resume/restart overlay and optional ad and
 * end-card views. The inflate overloads build the tree and hand it to bind, which looks up every
 * child by id. Four children are required and throw if absent; the other nine may come back null
 * and are stored as-is. Callers must null-check those nullable fields before use.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.button.Button;
import com.dravetec.components.list.ListComponent;
import com.dravetec.components.swimlane.HorizontalSwimlane;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.R;
import com.dravetec.microapp.video_player.player.components.VideoPlayerWrapper;
import com.dravetec.microapp.video_player.player.components.up_next.UpNextControls;

public final class VideoPlayerComponentAmcplusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final FrameLayout adFrame;

  /**
   * closeBtn and closeButton are separate lookups with separate ids, so either, both or neither
   * may be present.
   */
  @Nullable
  public final Button closeBtn;

  @Nullable
  public final Button closeButton;

  @Nullable
  public final WebView companionAdsVebView;

  @NonNull
  public final FragmentContainerView container;

  @Nullable
  public final ListComponent endCardList;

  @Nullable
  public final Text endCardSubtitle;

  @Nullable
  public final HorizontalSwimlane endCardSwimlane;

  @Nullable
  public final Text endCardTitle;

  @NonNull
  public final FrameLayout resumeRestartOverlay;

  /**
   * The same object as rootView, cast to ConstraintLayout in bind.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final UpNextControls upNextControls;

  @NonNull
  public final VideoPlayerWrapper videoPlayerWrapper;

  @Nullable
  public final LinearLayout videoPlayerWrapperContainer;

  private VideoPlayerComponentAmcplusBinding(@NonNull ConstraintLayout rootView,
      @Nullable FrameLayout adFrame, @Nullable Button closeBtn, @Nullable Button closeButton,
      @Nullable WebView companionAdsVebView, @NonNull FragmentContainerView container,
      @Nullable ListComponent endCardList, @Nullable Text endCardSubtitle,
      @Nullable HorizontalSwimlane endCardSwimlane, @Nullable Text endCardTitle,
      @NonNull FrameLayout resumeRestartOverlay, @NonNull ConstraintLayout rootContainer,
      @NonNull UpNextControls upNextControls, @NonNull VideoPlayerWrapper videoPlayerWrapper,
      @Nullable LinearLayout videoPlayerWrapperContainer) {
    this.rootView = rootView;
    this.adFrame = adFrame;
    this.closeBtn = closeBtn;
    this.closeButton = closeButton;
    this.companionAdsVebView = companionAdsVebView;
    this.container = container;
    this.endCardList = endCardList;
    this.endCardSubtitle = endCardSubtitle;
    this.endCardSwimlane = endCardSwimlane;
    this.endCardTitle = endCardTitle;
    this.resumeRestartOverlay = resumeRestartOverlay;
    this.rootContainer = rootContainer;
    this.upNextControls = upNextControls;
    this.videoPlayerWrapper = videoPlayerWrapper;
    this.videoPlayerWrapperContainer = videoPlayerWrapperContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerComponentAmcplusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerComponentAmcplusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps parent's layout params while
    // letting the caller choose whether to attach; a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.video_player_component_amcplus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerComponentAmcplusBinding bind(@NonNull View rootView) {
    // Optional views may be null; the first missing required view is reported by its id.
    int id;
    missingId: {
      // Optional lookups never touch id, so a missing optional view can't be reported as missing.
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, R.id.adFrame);

      Button closeBtn = ViewBindings.findChildViewById(rootView, R.id.closeBtn);

      Button closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);

      WebView companionAdsVebView = ViewBindings.findChildViewById(rootView, R.id.companionAdsVebView);

      // id is set before each required lookup so that, after a break, it names the view that
      // failed.
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      ListComponent endCardList = ViewBindings.findChildViewById(rootView, R.id.endCardList);

      Text endCardSubtitle = ViewBindings.findChildViewById(rootView, R.id.end_card_subtitle);

      HorizontalSwimlane endCardSwimlane = ViewBindings.findChildViewById(rootView, R.id.endCardSwimlane);

      Text endCardTitle = ViewBindings.findChildViewById(rootView, R.id.end_card_title);

      // Reached only when container was found; lookups run in this order, so with both container
      // and resumeRestartOverlay absent the error names container.
      id = R.id.resumeRestartOverlay;
      FrameLayout resumeRestartOverlay = ViewBindings.findChildViewById(rootView, id);
      if (resumeRestartOverlay == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, though only after
      // container and resumeRestartOverlay were found.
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

      // Optional, like adFrame: null here still lets construction go on.
      LinearLayout videoPlayerWrapperContainer = ViewBindings.findChildViewById(rootView, R.id.videoPlayerWrapperContainer);

      // Passes the views in the constructor's parameter order, with rootView and rootContainer the
      // same reference.
      return new VideoPlayerComponentAmcplusBinding((ConstraintLayout) rootView, adFrame, closeBtn,
          closeButton, companionAdsVebView, container, endCardList, endCardSubtitle,
          endCardSwimlane, endCardTitle, resumeRestartOverlay, rootContainer, upNextControls,
          videoPlayerWrapper, videoPlayerWrapperContainer);
    }
    // Runs only after a break; getResourceName turns the raw id into a readable package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
