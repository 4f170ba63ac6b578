/*
 * Holds typed references to the icon_text layout, whose views are inflated directly into a
 * caller's parent. inflate attaches the views to parent and binds parent itself, so getRoot
 * returns that parent. bind requires four children, found in this order: a leading view, an icon,
 * its label and a trailing view.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.icon.Icon;
import com.dravetec.components.text.Text;

public final class IconTextBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Filled from leading_view and typed only as View, so any view class under that id is accepted.
   */
  @NonNull
  public final View firstView;

  @NonNull
  public final Icon icon;

  @NonNull
  public final Text text;

  @NonNull
  public final View secondView;

  public IconTextBinding(@NonNull View rootView, @NonNull View firstView, @NonNull Icon icon,
      @NonNull Text text, @NonNull View secondView) {
    this.rootView = rootView;
    this.firstView = firstView;
    this.icon = icon;
    this.text = text;
    this.secondView = secondView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ComponentIds.leading_view;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = ComponentIds.icon;
      Icon icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The label's id is icon_label, not text, even though the field is named text.
      id = ComponentIds.icon_label;
      Text text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = ComponentIds.trailing_view;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      return new IconTextBinding(rootView, firstView, icon, text, secondView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Run-time guard, as @NonNull is not enforced; it throws before the inflater touches parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ComponentLayouts.icon_text, parent);
    return bind(parent);
  }
}
