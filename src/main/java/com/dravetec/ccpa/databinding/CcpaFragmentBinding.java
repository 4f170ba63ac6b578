package com.dravetec.ccpa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dravetec.ccpa.CcpaLayoutIds;

/**
 * An object to create the view for the Ccpa layout.
 */
public final class CcpaFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  /**
   * Creates a new instance of the {@link CcpaFragmentBinding CcpaFragmentBinding} object.
   *
   * @param rootLayout The root layout in this object.
   */
  public CcpaFragmentBinding(@NonNull FrameLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return this.rootLayout;
  }

  @NonNull
  public static CcpaFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Fails at once with the parameter name instead of failing later inside the cast.
      throw new NullPointerException("rootView");
    }
    // The root view must itself be a FrameLayout; any other type throws ClassCastException.
    return new CcpaFragmentBinding((FrameLayout)rootView);
  }

  @NonNull
  public static CcpaFragmentBinding inflate(@NonNull LayoutInflater layoutInflater,
                                            ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so only attachToParent decides whether it is added to parent.
    View view = layoutInflater.inflate(CcpaLayoutIds.fragmentLayout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(view);
    }
    return CcpaFragmentBinding.bind(view);
  }
}
