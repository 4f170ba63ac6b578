/*
 * Binds the subheadings component, whose views are inflated straight into a parent the caller
 * passes in. inflate() requires a non-null parent, inflates ComponentLayouts.subheadings into it
 * and binds the parent itself, so the binding's root is that parent and no cast is made. bind()
 * looks up actionButton, subheadings and text in that order, throwing NullPointerException with
 * the name of the first missing id.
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
import com.dravetec.components.button.Button;
import com.dravetec.components.subheadings.Subheadings;
import com.dravetec.components.text.Text;

/**
 * An object to define the bound values from the Components layout for Subheadings View.
 */
public final class ComponentsSubheadingsBinding implements ViewBinding {
  @NonNull
  public final View rootView;
  /**
   * Filled from ComponentIds.actionButton, not from an id named button.
   */
  @NonNull
  public final Button button;
  @NonNull
  public final Subheadings subheadings;
  @NonNull
  public final Text text;

  public ComponentsSubheadingsBinding(@NonNull View rootView, @NonNull Button button,
      @NonNull Subheadings subheadings, @NonNull Text text) {
    this.rootView = rootView;
    this.button = button;
    this.subheadings = subheadings;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ComponentsSubheadingsBinding bind(@NonNull View rootView) {
    // Id of the view being looked up, reported if it is missing.
    int id = ComponentIds.actionButton;
    Button button = ViewBindings.findChildViewById(rootView, id);
    if (button != null) {
      id = ComponentIds.subheadings;
      Subheadings subheadings = ViewBindings.findChildViewById(rootView, id);
      if (subheadings != null) {
        id = ComponentIds.text;
        Text text = ViewBindings.findChildViewById(rootView, id);
        if (text != null) {
          return new ComponentsSubheadingsBinding(rootView, button, subheadings, text);
        }
      }
    }
    String missingId;
    // For example, a missing subheadings view leaves id at ComponentIds.subheadings, and text is
    // then never searched.
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ComponentsSubheadingsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent; its return value is not
    // used, since bind() works on parent directly.
    inflater.inflate(ComponentLayouts.subheadings, parent);
    return ComponentsSubheadingsBinding.bind(parent);
  }
}
