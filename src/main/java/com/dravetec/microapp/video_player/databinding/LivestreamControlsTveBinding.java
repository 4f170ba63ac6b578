/*
 * Holds typed references to the views of the livestream_controls_tve layout: an icon, a menu view
 * and button, optional casting and close buttons, and a nested binding for the metadata block.
 * bind fetches the two optional buttons without any check. It then requires icon, menu, menuBtn
 * and metaData in that order, breaking out of the labeled block at the first absent one so that
 * the thrown exception names its resource ID. The inflate overloads create the layout and pass its
 * root to bind.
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
import com.dravetec.microapp.video_player.R;

public final class LivestreamControlsTveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the bound layout has no castingBtn; in the amcplus controls this view is required.
   */
  @Nullable
  public final MediaRouteButton castingBtn;

  @Nullable
  public final Button closeBtn;

  @NonNull
  public final Icon icon;

  @NonNull
  public final View menu;

  @NonNull
  public final Button menuBtn;

  @NonNull
  public final VideoMetadataTveBinding metaData;

  @NonNull
  public final ConstraintLayout playbackControlsRoot;

  private LivestreamControlsTveBinding(@NonNull ConstraintLayout rootView,
      @Nullable MediaRouteButton castingBtn, @Nullable Button closeBtn, @NonNull Icon icon,
      @NonNull View menu, @NonNull Button menuBtn, @NonNull VideoMetadataTveBinding metaData,
      @NonNull ConstraintLayout playbackControlsRoot) {
    this.rootView = rootView;
    this.castingBtn = castingBtn;
    this.closeBtn = closeBtn;
    this.icon = icon;
    this.menu = menu;
    this.menuBtn = menuBtn;
    this.metaData = metaData;
    this.playbackControlsRoot = playbackControlsRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivestreamControlsTveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivestreamControlsTveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root, not parent.
    View root = inflater.inflate(R.layout.livestream_controls_tve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivestreamControlsTveBinding bind(@NonNull View rootView) {
    // Assigned only for required views. The optional lookups pass their IDs directly, so they
    // never change the error message.
    int id;
    missingId: {
      // Optional views: may be absent in some layout variants
      MediaRouteButton castingBtn = ViewBindings.findChildViewById(rootView, R.id.castingBtn);

      Button closeBtn = ViewBindings.findChildViewById(rootView, R.id.closeBtn);

      id = R.id.icon;
      Icon icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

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
      // The nested bind may throw for its own missing children.
      VideoMetadataTveBinding binding_metaData = VideoMetadataTveBinding.bind(metaData);

      // The same root object, exposed under a second field name; throws ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout playbackControlsRoot = (ConstraintLayout) rootView;

      return new LivestreamControlsTveBinding((ConstraintLayout) rootView, castingBtn, closeBtn,
          icon, menu, menuBtn, binding_metaData, playbackControlsRoot);
    }
    // For example, a layout that lacks menuBtn ends here with id equal to R.id.menuBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
