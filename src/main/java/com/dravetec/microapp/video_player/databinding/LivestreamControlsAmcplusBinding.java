/*
 * Holds typed references to the views of the livestream_controls_amcplus layout: a badge icon,
 * casting and menu buttons, a menu view, two time texts, and nested bindings for the metadata
 * block and the progress seekbar. bind looks up each child by ID inside a labeled block. The first
 * required view that is absent breaks out of the block with its ID still in id, and the method
 * then throws an exception naming that resource. closeBtn is the only child allowed to be null.
 * The inflate overloads create the layout and hand its root to bind.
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
import com.dravetec.components.icon.Icon;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.R;

public final class LivestreamControlsAmcplusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Icon badgeIcon;

  @NonNull
  public final MediaRouteButton castingBtn;

  /**
   * Null when the bound layout has no closeBtn, so callers must check it before use.
   */
  @Nullable
  public final Button closeBtn;

  @NonNull
  public final View menu;

  @NonNull
  public final Button menuBtn;

  /**
   * Built by binding the view with ID metaData, so that layout's own required children are checked
   * when this binding is created.
   */
  @NonNull
  public final VideoMetadataAmcplusBinding metaData;

  /**
   * Same object as rootView, because bind sets both from the root view.
   */
  @NonNull
  public final ConstraintLayout playbackControlsRoot;

  @NonNull
  public final ProgressSeekbarLayoutBinding progressContainer;

  @NonNull
  public final Text scheduleTimeText;

  @NonNull
  public final Text timeToEndText;

  private LivestreamControlsAmcplusBinding(@NonNull ConstraintLayout rootView,
      @NonNull Icon badgeIcon, @NonNull MediaRouteButton castingBtn, @Nullable Button closeBtn,
      @NonNull View menu, @NonNull Button menuBtn, @NonNull VideoMetadataAmcplusBinding metaData,
      @NonNull ConstraintLayout playbackControlsRoot,
      @NonNull ProgressSeekbarLayoutBinding progressContainer, @NonNull Text scheduleTimeText,
      @NonNull Text timeToEndText) {
    this.rootView = rootView;
    this.badgeIcon = badgeIcon;
    this.castingBtn = castingBtn;
    this.closeBtn = closeBtn;
    this.menu = menu;
    this.menuBtn = menuBtn;
    this.metaData = metaData;
    this.playbackControlsRoot = playbackControlsRoot;
    this.progressContainer = progressContainer;
    this.scheduleTimeText = scheduleTimeText;
    this.timeToEndText = timeToEndText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivestreamControlsAmcplusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivestreamControlsAmcplusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root instead of parent, and attaching happens next
    // only when asked.
    View root = inflater.inflate(R.layout.livestream_controls_amcplus, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivestreamControlsAmcplusBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so the code after the block can name whichever one
    // was missing.
    int id;
    missingId: {
      id = R.id.badgeIcon;
      Icon badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.castingBtn;
      MediaRouteButton castingBtn = ViewBindings.findChildViewById(rootView, id);
      if (castingBtn == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      Button closeBtn = ViewBindings.findChildViewById(rootView, R.id.closeBtn);

      id = R.id.menu;
      View menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menuBtn;
      Button menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.metaData;
      View metaData = ViewBindings.findChildViewById(rootView, id);
      if (metaData == null) {
        break missingId;
      }
      // The nested bind can itself throw for one of its own missing views before the remaining
      // views here are checked.
      VideoMetadataAmcplusBinding binding_metaData = VideoMetadataAmcplusBinding.bind(metaData);

      // Throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout playbackControlsRoot = (ConstraintLayout) rootView;

      id = R.id.progressContainer;
      View progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }
      ProgressSeekbarLayoutBinding binding_progressContainer = ProgressSeekbarLayoutBinding.bind(progressContainer);

      id = R.id.scheduleTimeText;
      Text scheduleTimeText = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTimeText == null) {
        break missingId;
      }

      id = R.id.timeToEndText;
      Text timeToEndText = ViewBindings.findChildViewById(rootView, id);
      if (timeToEndText == null) {
        break missingId;
      }

      return new LivestreamControlsAmcplusBinding((ConstraintLayout) rootView, badgeIcon,
          castingBtn, closeBtn, menu, menuBtn, binding_metaData, playbackControlsRoot,
          binding_progressContainer, scheduleTimeText, timeToEndText);
    }
    // Reached only through a break. For example, if timeToEndText is missing, id still holds
    // R.id.timeToEndText, and getResourceName turns it into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
