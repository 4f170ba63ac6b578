/*
 * Binds the toggle component, whose views are inflated directly into a parent the caller passes
 * in. inflate() rejects a null parent, inflates ComponentLayouts.toggle into it and binds the
 * parent itself, so getRoot() returns that parent. bind() needs a text view and then a toggle,
 * throwing NullPointerException with the resource name of the first one missing.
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
import com.dravetec.components.text.Text;
import com.dravetec.components.toggle.Toggle;

/**
 * An object to bind the values from the Toggle component view.
 */
public final class ComponentsToggleBinding implements ViewBinding {
  @NonNull
  public final View rootView;
  @NonNull
  public final Text text;
  @NonNull
  public final Toggle toggle;

  public ComponentsToggleBinding(@NonNull View rootView, @NonNull Text text,
      @NonNull Toggle toggle) {
    this.rootView = rootView;
    this.text = text;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ComponentsToggleBinding bind(@NonNull View rootView) {
    // Id of the view being looked up, reported if it is missing.
    int id = ComponentIds.text;
    // text is searched first; if it is missing, toggle is never looked up and the message names
    // ComponentIds.text.
    Text text = ViewBindings.findChildViewById(rootView, id);
    if (text != null) {
      id = ComponentIds.toggle;
      Toggle toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle != null) {
        return new ComponentsToggleBinding(rootView, text, toggle);
      }
    }
    String missingId;
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ComponentsToggleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent; the returned view is ignored because
    // bind() searches parent.
    inflater.inflate(ComponentLayouts.toggle, parent);
    return ComponentsToggleBinding.bind(parent);
  }
}
