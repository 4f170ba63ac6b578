/*
 * Binds a layout that has no named children, so the only handle it gives is the FrameLayout root.
 * The root comes either from inflating R.layout.ssai_ad_overlay or from a view passed directly to
 * bind.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravetec.microapp.video_player.R;

public final class SsaiAdOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SsaiAdOverlayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsaiAdOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SsaiAdOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ssai_ad_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsaiAdOverlayBinding bind(@NonNull View rootView) {
    // No child lookup runs here that would fail first on a null root, so this explicit check gives
    // a null root the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout makes this cast throw ClassCastException.
    return new SsaiAdOverlayBinding((FrameLayout) rootView);
  }
}
